package com.lorletia.iflashbuy.chat.entity.gson;

import java.io.Serializable;

public class OrderItem implements Serializable {

    private String entId;

    public String getEntId() {
        return entId;
    }
}
