package com.lorletia.module.mashanghua.wxapi;

import java.io.Serializable;

public class UpayOrder implements Serializable {

    private CharSequence tn;

    public CharSequence getTn() {
        return tn;
    }
}
