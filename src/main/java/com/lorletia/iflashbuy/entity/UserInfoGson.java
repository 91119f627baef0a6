package com.lorletia.iflashbuy.entity;

public class UserInfoGson extends BaseEntity {

    private UserInfo data;
    private String message;
    private boolean success;

    public UserInfo getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
