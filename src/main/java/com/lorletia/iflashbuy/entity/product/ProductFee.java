package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductFee implements Serializable {

    private CharSequence desc;
    private CharSequence typeStr;

    public CharSequence getDesc() {
        return desc;
    }

    public CharSequence getTypeStr() {
        return typeStr;
    }
}
