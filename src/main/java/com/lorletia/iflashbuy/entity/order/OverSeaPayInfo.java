package com.lorletia.iflashbuy.entity.order;

import java.io.Serializable;

public class OverSeaPayInfo implements Serializable {

    private String appid;
    private String noncestr;
    private String orderSn;
    private String orderString;
    private String packages;
    private String partnerid;
    private String prepayid;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getOrderString() {
        return orderString;
    }

    public String getPackages() {
        return packages;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
