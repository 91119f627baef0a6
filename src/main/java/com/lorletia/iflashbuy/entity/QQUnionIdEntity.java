package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class QQUnionIdEntity implements Serializable {

    private String unionid;

    public String getUnionid() {
        return unionid;
    }
}
