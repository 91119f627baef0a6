package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class ScannerInfo implements Serializable {

    private CharSequence code;
    private String codeType;
    private zz.T_59 url;
    public String errcode;

    public CharSequence getCode() {
        return code;
    }

    public String getCodeType() {
        return codeType;
    }

    public zz.T_59 getUrl() {
        return url;
    }
}
