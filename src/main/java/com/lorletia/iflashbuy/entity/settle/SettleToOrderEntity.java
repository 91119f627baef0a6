package com.lorletia.iflashbuy.entity.settle;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class SettleToOrderEntity extends BaseEntity {

    private String data;

    public String getData() {
        return data;
    }
}
