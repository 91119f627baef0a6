package com.lorletia.iflashbuy.chat.utils;

import java.io.Serializable;

public class ChatRequestParam implements Serializable {

    private zz.T_44 account;
    private zz.T_45 endId;
    private zz.T_46 method;
    private zz.T_47 page;
    private zz.T_48 roomID;
    private zz.T_49 size;

    public zz.T_44 getAccount() {
        return account;
    }

    public zz.T_45 getEndId() {
        return endId;
    }

    public zz.T_46 getMethod() {
        return method;
    }

    public zz.T_47 getPage() {
        return page;
    }

    public zz.T_48 getRoomID() {
        return roomID;
    }

    public zz.T_49 getSize() {
        return size;
    }
}
