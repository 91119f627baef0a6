package com.lorletia.iflashbuy.entity.oversea.bean;

import java.io.Serializable;

public class ProductSpecialItemDtoListBean implements Serializable {

    private zz.T_266 productId;
    private String productImg;
    private String productName;
    private zz.T_269 productPrice;

    public zz.T_266 getProductId() {
        return productId;
    }

    public String getProductImg() {
        return productImg;
    }

    public String getProductName() {
        return productName;
    }

    public zz.T_269 getProductPrice() {
        return productPrice;
    }
}
