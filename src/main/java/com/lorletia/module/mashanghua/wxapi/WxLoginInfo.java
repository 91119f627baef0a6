package com.lorletia.module.mashanghua.wxapi;

import java.io.Serializable;

public class WxLoginInfo implements Serializable {

    private CharSequence access_token;
    private zz.T_354 openid;

    public CharSequence getAccess_token() {
        return access_token;
    }

    public zz.T_354 getOpenid() {
        return openid;
    }
}
