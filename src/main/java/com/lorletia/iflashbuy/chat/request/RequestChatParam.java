package com.lorletia.iflashbuy.chat.request;

import java.io.Serializable;

public class RequestChatParam implements Serializable {

    private String account;
    private zz.T_40 location;
    private String method;
    private int page;
    private zz.T_41 screen;
    private int size;
    private zz.T_43 system;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public zz.T_40 getLocation() {
        return location;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public zz.T_41 getScreen() {
        return screen;
    }

    public int getSize() {
        return size;
    }

    public zz.T_43 getSystem() {
        return system;
    }
}
