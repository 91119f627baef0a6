package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class StarRecommend implements Serializable {

    private int images;
    private String name;
    private String price;
    private String productId;

    public int getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }
}
