package com.lorletia.iflashbuy.entity;

public class UserInfoGson extends BaseEntity {

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }
}
