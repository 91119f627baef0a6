package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 退款详情
 */
public class RefundDetail implements Serializable {

    private String entId;
    private String goodsId;
    private List<String> imageList;
    private String logisticsTime;
    private String merchantName;
    private String merchantPhone;
    private String orderCode;
    private String productImg;
    private List<RefundDetailItem> productList;
    private String productName;
    private String productSku;
    private String refundAddress;
    private double refundAmount;
    private String refundCount;
    private int refundMethod;
    private String refundNo;
    private String refundReason;
    private int refundReasonId;
    private String refundRejectReason;
    private String refundSubmitDate;
    private String remark;
    private String responseStr;
    private String servicePhone;
    private int status;
    private int storeId;

    public String getEntId() {
        return entId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String getLogisticsTime() {
        return logisticsTime;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantPhone() {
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

    public String getProductName() {
        return productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public String getRefundAddress() {
        return refundAddress;
    }

    public double getRefundAmount() {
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

    public String getRefundReason() {
        return refundReason;
    }

    public int getRefundReasonId() {
        return refundReasonId;
    }

    public String getRefundRejectReason() {
        return refundRejectReason;
    }

    public String getRefundSubmitDate() {
        return refundSubmitDate;
    }

    public String getRemark() {
        return remark;
    }

    public String getResponseStr() {
        return responseStr;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public int getStatus() {
        return status;
    }

    public int getStoreId() {
        return storeId;
    }
}
