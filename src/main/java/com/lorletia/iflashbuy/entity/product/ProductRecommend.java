package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductRecommend implements Serializable {

    private int id;
    private String imageUrl;
    private String name;
    private float price;

    public ProductRecommend(int id, String name, float price, String imageUrl) {
        this.id = id;
        this.name = name;
        this.price = price;
        this.imageUrl = imageUrl;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }
}
