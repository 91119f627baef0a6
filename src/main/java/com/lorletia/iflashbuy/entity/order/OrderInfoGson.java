package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class OrderInfoGson extends BaseEntity {

    private OrderInfoData data;

    public OrderInfoData getData() {
        return data;
    }
}
