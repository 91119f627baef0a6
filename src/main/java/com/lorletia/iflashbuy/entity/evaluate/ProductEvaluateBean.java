package com.lorletia.iflashbuy.entity.evaluate;

import java.io.Serializable;

public class ProductEvaluateBean implements Serializable {

    private String orderCode;
    private String orderitemId;
    private String productImages;
    private CharSequence productName;
    private CharSequence productSku;
    private int quantity;
    private String unitprice;

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderitemId() {
        return orderitemId;
    }

    public String getProductImages() {
        return productImages;
    }

    public CharSequence getProductName() {
        return productName;
    }

    public CharSequence getProductSku() {
        return productSku;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getUnitprice() {
        return unitprice;
    }
}
