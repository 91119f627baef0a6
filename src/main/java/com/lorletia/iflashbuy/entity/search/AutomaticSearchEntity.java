package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;

public class AutomaticSearchEntity implements Serializable {

    private String data;

    public String getData() {
        return data;
    }
}
