package com.lorletia.iflashbuy.entity.ccb;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class CCBPacket extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }
}
