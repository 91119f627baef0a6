package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class ShopGsonResult extends BaseEntity {

    private ShopPage page;

    public ShopPage getPage() {
        return page;
    }
}
