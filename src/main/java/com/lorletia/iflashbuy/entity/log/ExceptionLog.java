package com.lorletia.iflashbuy.entity.log;

import java.io.Serializable;

public class ExceptionLog implements Serializable {

    private String dt;
    private String lv;
    private String msg;

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
