package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {

    private String account;
    private int autoLoginRegister;
    private String chatAccount;
    private String chatPwd;
    private String chatToken;
    private String imei;
    private String isForced;
    private String key;
    private String loginPwd;
    private String loginType;
    /** 会员 id（服务器字段 memberId），由 getId 读取 */
    private String memberId;
    private String mobilePhone;
    private String name;
    private String newChatAccount;
    private String newChatPwd;
    private String picUrl;
    private String realname;
    private String token;

    public UserInfo(String memberId, String loginType, String key, String imei, String name, String realname, String account, String loginPwd, String picUrl, String chatAccount, String chatPwd, String token, String chatToken, String newChatAccount, String newChatPwd) {
        this.memberId = memberId;
        this.loginType = loginType;
        this.key = key;
        this.imei = imei;
        this.name = name;
        this.realname = realname;
        this.account = account;
        this.loginPwd = loginPwd;
        this.picUrl = picUrl;
        this.chatAccount = chatAccount;
        this.chatPwd = chatPwd;
        this.token = token;
        this.chatToken = chatToken;
        this.newChatAccount = newChatAccount;
        this.newChatPwd = newChatPwd;
    }

    public String getAccount() {
        return account;
    }

    public int getAutoLoginRegister() {
        return autoLoginRegister;
    }

    public String getChatAccount() {
        return chatAccount;
    }

    public String getChatPwd() {
        return chatPwd;
    }

    public String getChatToken() {
        return chatToken;
    }

    public String getIsForced() {
        return isForced;
    }

    public String getKey() {
        return key;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getId() {
        return memberId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getNewChatAccount() {
        return newChatAccount;
    }

    public String getNewChatPwd() {
        return newChatPwd;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getToken() {
        return token;
    }
}
