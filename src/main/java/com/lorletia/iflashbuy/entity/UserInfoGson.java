package com.lorletia.iflashbuy.entity;

public class UserInfoGson extends BaseEntity {

    private UserInfo data;
    private CharSequence message;
    private boolean success;

    public UserInfo getData() {
        return data;
    }

    public CharSequence getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
