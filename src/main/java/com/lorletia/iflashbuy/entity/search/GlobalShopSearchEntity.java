package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class GlobalShopSearchEntity implements Serializable {

    private zz.T_319 data;

    public zz.T_319 getData() {
        return data;
    }
}
