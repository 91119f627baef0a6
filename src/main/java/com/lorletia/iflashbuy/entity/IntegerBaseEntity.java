package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class IntegerBaseEntity implements Serializable {

    private int data;
    private boolean successNotToLogin;

    public int getData() {
        return data;
    }

    public boolean isSuccessNotToLogin() {
        return successNotToLogin;
    }
}
