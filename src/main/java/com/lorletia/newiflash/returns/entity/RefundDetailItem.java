/*
 * Holds one refunded product line: amounts, goods id, product name, SKU text, quantity and unit
 * price, plus a comma-separated image string. All fields are filled through setters.
 * getProductImages returns only the first image rather than the raw string.
 */
package com.lorletia.newiflash.returns.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serializable, so it can travel in a Bundle or Intent extra; all its fields are primitives or
 * String.
 */
public class RefundDetailItem implements Serializable {
    private double amount;
    private double couponAmount;
    private int goodsId;
    private double itemAmount;
    private String productImages;
    private String productName;
    private String productSku;
    private int quantity;
    private double unitPrice;

    public double getAmount() {
        return amount;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public double getItemAmount() {
        return itemAmount;
    }

    /**
     * Splits on commas and keeps the first entry, e.g. "a.jpg,b.jpg" gives "a.jpg"; null or empty
     * input gives an empty string.
     */
    public String getProductImages() {
        if (!TextUtils.isEmpty(productImages)) {
            String[] images = productImages.split(",");
            return images[0];
        } else {
            return "";
        }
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

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters.
     */
    public RefundDetailItem setCouponAmount(double couponAmount) {
        this.couponAmount = couponAmount;
        return this;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setItemAmount(double itemAmount) {
        this.itemAmount = itemAmount;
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

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
