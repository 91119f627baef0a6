package com.lorletia.iflashbuy.entity.evaluate;

import java.io.Serializable;

public class ProductEvaluateBean implements Serializable {

    private String orderCode;
    private String orderitemId;
    private String productImages;
    private String productName;
    private String productSku;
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

    public String getProductName() {
        return productName;
    }

    public String getProductSku() {
        return productSku;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getUnitprice() {
        return unitprice;
    }
}
