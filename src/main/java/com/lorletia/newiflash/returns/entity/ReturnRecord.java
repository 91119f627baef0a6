package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;
import java.util.List;

public class ReturnRecord implements Serializable {

    private zz.T_419 id;
    private List<ReturnRecordItem> product;
    private String productImg;
    private CharSequence productName;
    private CharSequence productSku;
    private String refundAmount;
    private zz.T_425 refundCount;
    private int refundMethod;
    private zz.T_427 refundNo;
    private CharSequence shopName;
    private int status;
    private CharSequence surplusTime;

    public zz.T_419 getId() {
        return id;
    }

    public List<ReturnRecordItem> getProduct() {
        return product;
    }

    public String getProductImg() {
        return productImg;
    }

    public CharSequence getProductName() {
        return productName;
    }

    public CharSequence getProductSku() {
        return productSku;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public zz.T_425 getRefundCount() {
        return refundCount;
    }

    public int getRefundMethod() {
        return refundMethod;
    }

    public zz.T_427 getRefundNo() {
        return refundNo;
    }

    public CharSequence getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    public CharSequence getSurplusTime() {
        return surplusTime;
    }
}
