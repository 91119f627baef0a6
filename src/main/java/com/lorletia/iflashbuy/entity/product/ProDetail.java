package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProDetail implements Serializable {

    private String proKey;
    private String proValue;

    public String getProKey() {
        return proKey;
    }

    public String getProValue() {
        return proValue;
    }
}
