package com.lorletia.iflashbuy.entity.product;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class ProductGsonResult extends BaseOpr {

    private ProductPage page;

    public ProductPage getPage() {
        return page;
    }
}
