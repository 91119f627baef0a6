package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class EntView implements Serializable {

    private String image;
    private String shopName;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
