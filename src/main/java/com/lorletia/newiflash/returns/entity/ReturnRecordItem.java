package com.lorletia.newiflash.returns.entity;

import java.io.Serializable;

public class ReturnRecordItem implements Serializable {

    private String productImages;
    private CharSequence productName;
    private CharSequence productSku;
    private zz.T_434 quantity;

    public String getProductImages() {
        return productImages;
    }

    public CharSequence getProductName() {
        return productName;
    }

    public CharSequence getProductSku() {
        return productSku;
    }

    public zz.T_434 getQuantity() {
        return quantity;
    }
}
