package com.lorletia.iflashbuy.entity.login;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class LoginGsonResult extends BaseEntity {

    private String message;
    private LoginPage page;
    private int state;

    public String getMessage() {
        return message;
    }

    public LoginPage getPage() {
        return page;
    }

    public int getState() {
        return state;
    }
}
