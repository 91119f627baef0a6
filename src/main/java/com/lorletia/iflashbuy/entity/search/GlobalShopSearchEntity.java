package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class GlobalShopSearchEntity implements Serializable {

    private GlobalShopSearchData data;

    public GlobalShopSearchData getData() {
        return data;
    }
}
