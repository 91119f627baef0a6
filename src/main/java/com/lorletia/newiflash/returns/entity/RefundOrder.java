package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class RefundOrder implements Serializable {

    private double amount;
    private int ccbPayActSwitch;
    private double discountAmount;
    private double freight;
    private int id;
    private double orderAmount;
    private String orderCode;
    private String orderDate;
    private String orderId;
    private int orderState;
    private String payMethod;
    private String refundRejectReason;
    private String shAddress;
    private String shPhone;
    private String shUser;
    private int storeId;

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCcbPayActSwitch() {
        return ccbPayActSwitch;
    }

    public void setCcbPayActSwitch(int ccbPayActSwitch) {
        this.ccbPayActSwitch = ccbPayActSwitch;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setRefundRejectReason(String refundRejectReason) {
        this.refundRejectReason = refundRejectReason;
    }

    public void setShAddress(String shAddress) {
        this.shAddress = shAddress;
    }

    public void setShPhone(String shPhone) {
        this.shPhone = shPhone;
    }

    public void setShUser(String shUser) {
        this.shUser = shUser;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }
}
