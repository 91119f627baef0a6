package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

public class ScannerInfo implements Serializable {

    private String msg;
    private int status;
    private int type;
    private String val;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getVal() {
        return val;
    }
}
