package com.lorletia.iflashbuy.chat.utils;

import java.io.Serializable;

public class ChatRequestParam implements Serializable {

    private String account = "";
    private String endId = "";
    private String method;
    private int page;
    private String roomID = "";
    private int size;

    public String getAccount() {
        return account;
    }

    public String getEndId() {
        return endId;
    }

    public String getMethod() {
        return method;
    }

    public int getPage() {
        return page;
    }

    public String getRoomID() {
        return roomID;
    }

    public int getSize() {
        return size;
    }
}
