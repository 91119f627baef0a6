package com.lorletia.iflashbuy.chat.entity.gson;

import java.io.Serializable;

public class OrderItem implements Serializable {

    private CharSequence entId;

    public CharSequence getEntId() {
        return entId;
    }
}
