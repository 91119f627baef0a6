package com.lorletia.iflashbuy.entity.jpush;

import java.io.Serializable;

public class JPushExtra implements Serializable {

    private int pushId;
    private String refId;
    private String refType;

    public int getPushId() {
        return pushId;
    }

    public String getRefId() {
        return refId;
    }

    public String getRefType() {
        return refType;
    }
}
