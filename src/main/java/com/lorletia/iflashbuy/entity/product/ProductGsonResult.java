package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class ProductGsonResult extends BaseEntity {

    private ProductPage page;

    public ProductPage getPage() {
        return page;
    }
}
