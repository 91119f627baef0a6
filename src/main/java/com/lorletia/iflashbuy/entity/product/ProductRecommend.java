package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductRecommend implements Serializable {

    private zz.T_292 id;
    private String imageUrl;
    private CharSequence name;
    private zz.T_295 price;

    public ProductRecommend(int id, String name, float price, String imageUrl) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.imageUrl = imageUrl;
    }

    public zz.T_292 getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CharSequence getName() {
        return name;
    }

    public zz.T_295 getPrice() {
        return price;
    }
}
