package com.lorletia.iflashbuy.chat.entity.gson;

import java.io.Serializable;

public class OrderItem implements Serializable {

    private String entId;
    // 订单编号、图片、金额、状态、订单页地址
    private String id;
    private String image;
    private String amount;
    private String state;
    private String url;

    public String getEntId() {
        return entId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getAmount() {
        return amount;
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
