package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProDetail implements Serializable {

    private CharSequence proKey;
    private CharSequence proValue;

    public CharSequence getProKey() {
        return proKey;
    }

    public CharSequence getProValue() {
        return proValue;
    }
}
