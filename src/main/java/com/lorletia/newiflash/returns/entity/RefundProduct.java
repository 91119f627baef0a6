package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class RefundProduct implements Serializable {

    private double amount;
    private boolean check;
    private String goodsId;
    private boolean noReturn;
    private boolean noReturnAndModify;
    private String orderId;
    private String orderitemId;
    private String productId;
    private String productImages;
    private String productName;
    private String productSku;
    private int quantity;
    private int selectCount;
    private int status;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isNoReturn() {
        return noReturn;
    }

    public boolean isNoReturnAndModify() {
        return noReturnAndModify;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderitemId(String orderitemId) {
        this.orderitemId = orderitemId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductImages() {
        return productImages;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * status 是商品的退款状态（0 未申请退款）：未申请的可退；退款中（3）的还可在修改申请时选
     */
    public void setStatus(int status) {
        this.status = status;
        this.noReturn = status == 0;
        this.noReturnAndModify = status == 0 || status == 3;
    }
}
