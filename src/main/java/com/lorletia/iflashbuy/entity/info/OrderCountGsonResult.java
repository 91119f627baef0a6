package com.lorletia.iflashbuy.entity.info;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class OrderCountGsonResult extends BaseEntity {

    private InfoItem data;

    public InfoItem getData() {
        return data;
    }
}
