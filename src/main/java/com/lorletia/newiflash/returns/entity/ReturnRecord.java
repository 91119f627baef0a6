package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 退款记录（退款列表的一项）
 */
public class ReturnRecord implements Serializable {

    private String id;
    private List<ReturnRecordItem> product;
    private String productImg;
    private String productName;
    private String productSku;
    private String refundAmount;
    private String refundCount;
    private int refundMethod;
    private String refundNo;
    private String shopName;
    private int status;
    private String surplusTime;

    public String getId() {
        return id;
    }

    public List<ReturnRecordItem> getProduct() {
        return product;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public int getRefundMethod() {
        return refundMethod;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public String getShopName() {
        return shopName;
    }

    public int getStatus() {
        return status;
    }

    public String getSurplusTime() {
        return surplusTime;
    }
}
