/*
 * Holds one line of an order as a Serializable bean: price, quantity, amount, product and SKU
 * strings, ids, status codes and activity labels. Nothing is computed or checked. Each getter
 * returns what its setter stored, and unset numbers read as 0 and unset references as null.
 */
package com.lorletia.iflashbuy.entity.order;

import java.io.Serializable;
import java.util.List;

public class OrderItemInfo implements Serializable {
    /**
     * A fixed number keeps serialized items readable while the fields stay compatible. Changing it
     * breaks reading of earlier copies.
     */
    private static final long serialVersionUID = 542377396394721015L;
    private double unitPrice;
    private int quantity;
    /**
     * The amount is stored as given, not computed from unitPrice times quantity. For example, 2 ×
     * 9.5 equals 19.0 here only if the source supplies 19.0.
     */
    private double amount;
    private String productImages;
    private String productSku;
    private String orderId;
    private String orderitemId;
    private String productName;
    private int status;
    private int commentStatus;
    /**
     * productId is a long and goodsId is an int; they are separate values with their own setters.
     */
    private long productId;
    private int goodsId;
    private List<String> activityLabel;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public double getAmount() {
        return amount;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderitemId() {
        return orderitemId;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductImages() {
        return productImages;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getStatus() {
        return status;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * This is the only setter that returns this, so it can be used inline in an expression. It
     * stores the caller's list reference without copying.
     */
    public OrderItemInfo setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
        return this;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderitemId(String orderitemId) {
        this.orderitemId = orderitemId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductImages(String productImages) {
        this.productImages = productImages;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductSku(String productSku) {
        this.productSku = productSku;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
