package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class GlobalSearchEntity implements Serializable {

    private zz.T_318 data;

    public zz.T_318 getData() {
        return data;
    }
}
