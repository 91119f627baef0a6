package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductFee implements Serializable {

    private String desc;
    private String typeStr;

    public String getDesc() {
        return desc;
    }

    public String getTypeStr() {
        return typeStr;
    }
}
