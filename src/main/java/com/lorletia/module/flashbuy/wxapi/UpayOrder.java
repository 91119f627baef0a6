package com.lorletia.module.flashbuy.wxapi;

import java.io.Serializable;

public class UpayOrder implements Serializable {

    private String tn;

    public String getTn() {
        return tn;
    }
}
