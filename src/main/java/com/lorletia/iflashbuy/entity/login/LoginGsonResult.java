package com.lorletia.iflashbuy.entity.login;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class LoginGsonResult extends BaseEntity {

    private LoginPage page;
    private int state;

    public LoginPage getPage() {
        return page;
    }

    public int getState() {
        return state;
    }
}
