package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class ReturnRecordItem implements Serializable {

    private String productImages;
    private String productName;
    private String productSku;
    private int quantity;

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
}
