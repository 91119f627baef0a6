package com.lorletia.iflashbuy.chat.entity;

import java.io.Serializable;

public class User implements Serializable {

    private String JID;
    private String nickName;
    private String presence;

    public String getJID() {
        return JID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPresence() {
        return presence;
    }
}
