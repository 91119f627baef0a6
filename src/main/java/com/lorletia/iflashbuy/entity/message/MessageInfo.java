package com.lorletia.iflashbuy.entity.message;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    private int id;
    private boolean read;
    private zz.T_248 sourceId;
    private String type;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public zz.T_248 getSourceId() {
        return sourceId;
    }

    public String getType() {
        return type;
    }
}
