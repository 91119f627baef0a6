package com.lorletia.module.mashanghua.wxapi;

import java.io.Serializable;

public class WxLoginInfo implements Serializable {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
