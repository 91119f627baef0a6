package com.lorletia.iflashbuy.entity.home;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class HomeGsonResult extends BaseEntity {

    private String message;
    private HomeData result;
    private int state;

    public String getMessage() {
        return message;
    }

    public HomeData getResult() {
        return result;
    }

    public int getState() {
        return state;
    }
}
