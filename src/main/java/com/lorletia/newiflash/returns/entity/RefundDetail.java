package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;
import java.util.List;

public class RefundDetail implements Serializable {

    private String entId;
    private zz.T_395 goodsId;
    private List<String> imageList;
    private CharSequence logisticsTime;
    private zz.T_398 merchantName;
    private zz.T_399 merchantPhone;
    private String orderCode;
    private String productImg;
    private List<RefundDetailItem> productList;
    private CharSequence productName;
    private CharSequence productSku;
    private zz.T_405 refundAddress;
    private double refundAmount;
    private zz.T_407 refundCount;
    private int refundMethod;
    private String refundNo;
    private CharSequence refundReason;
    private int refundReasonId;
    private CharSequence refundRejectReason;
    private CharSequence refundSubmitDate;
    private CharSequence remark;
    private CharSequence responseStr;
    private CharSequence servicePhone;
    private int status;
    private int storeId;

    public String getEntId() {
        return entId;
    }

    public zz.T_395 getGoodsId() {
        return goodsId;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public CharSequence getLogisticsTime() {
        return logisticsTime;
    }

    public zz.T_398 getMerchantName() {
        return merchantName;
    }

    public zz.T_399 getMerchantPhone() {
        return merchantPhone;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getProductImg() {
        return productImg;
    }

    public List<RefundDetailItem> getProductList() {
        return productList;
    }

    public CharSequence getProductName() {
        return productName;
    }

    public CharSequence getProductSku() {
        return productSku;
    }

    public zz.T_405 getRefundAddress() {
        return refundAddress;
    }

    public double getRefundAmount() {
        return refundAmount;
    }

    public zz.T_407 getRefundCount() {
        return refundCount;
    }

    public int getRefundMethod() {
        return refundMethod;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public CharSequence getRefundReason() {
        return refundReason;
    }

    public int getRefundReasonId() {
        return refundReasonId;
    }

    public CharSequence getRefundRejectReason() {
        return refundRejectReason;
    }

    public CharSequence getRefundSubmitDate() {
        return refundSubmitDate;
    }

    public CharSequence getRemark() {
        return remark;
    }

    public CharSequence getResponseStr() {
        return responseStr;
    }

    public CharSequence getServicePhone() {
        return servicePhone;
    }

    public int getStatus() {
        return status;
    }

    public int getStoreId() {
        return storeId;
    }
}
