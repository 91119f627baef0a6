package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class AutomaticSearchEntity implements Serializable {

    private zz.T_316 data;

    public zz.T_316 getData() {
        return data;
    }
}
