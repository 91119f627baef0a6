package com.lorletia.iflashbuy.chat.utils;

import java.io.Serializable;

public class ChatRequestParam implements Serializable {

    private String account;
    private String endId;
    private String method;
    private String page;
    private String roomID;
    private String size;

    public String getAccount() {
        return account;
    }

    public String getEndId() {
        return endId;
    }

    public String getMethod() {
        return method;
    }

    public String getPage() {
        return page;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getSize() {
        return size;
    }
}
