package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class ScannerInfo implements Serializable {

    private String code;
    private String codeType;
    private String url;
    public String errcode;

    public String getCode() {
        return code;
    }

    public String getCodeType() {
        return codeType;
    }

    public String getUrl() {
        return url;
    }
}
