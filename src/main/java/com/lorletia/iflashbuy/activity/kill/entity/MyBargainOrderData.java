package com.lorletia.iflashbuy.activity.kill.entity;

import java.io.Serializable;
import java.util.List;

public class MyBargainOrderData implements Serializable {

    private List<Bargain> data;

    public List<Bargain> getData() {
        return data;
    }
}
