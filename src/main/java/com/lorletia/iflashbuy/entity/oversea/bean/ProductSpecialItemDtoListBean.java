package com.lorletia.iflashbuy.entity.oversea.bean;

import java.io.Serializable;

public class ProductSpecialItemDtoListBean implements Serializable {

    private String productId;
    private String productImg;
    private String productName;
    private String productPrice;

    public String getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
