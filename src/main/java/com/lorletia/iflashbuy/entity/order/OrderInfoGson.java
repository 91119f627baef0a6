package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class OrderInfoGson extends BaseEntity {

    private OrderInfoData data;
    private String message;
    private boolean success;

    public OrderInfoData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
