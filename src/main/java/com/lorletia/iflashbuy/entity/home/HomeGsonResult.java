package com.lorletia.iflashbuy.entity.home;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class HomeGsonResult extends BaseOpr {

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
