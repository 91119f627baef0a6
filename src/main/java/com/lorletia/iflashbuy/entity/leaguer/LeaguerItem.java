package com.lorletia.iflashbuy.entity.leaguer;

import java.io.Serializable;

public class LeaguerItem implements Serializable {

    private String account;
    private String id;
    private String image;
    private String loginPwd;
    private String loginType;
    private String magicalNum;
    private String name;
    private String picUrl;

    public String getAccount() {
        return account;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMagicalNum() {
        return magicalNum;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
