package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class ShopGsonResult extends BaseOpr {

    private ShopPage page;

    public ShopPage getPage() {
        return page;
    }
}
