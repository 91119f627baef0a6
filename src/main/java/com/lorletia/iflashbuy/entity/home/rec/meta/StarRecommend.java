package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class StarRecommend implements Serializable {

    private int images;
    private CharSequence name;
    private zz.T_221 price;
    private zz.T_222 productId;

    public int getImages() {
        return images;
    }

    public CharSequence getName() {
        return name;
    }

    public zz.T_221 getPrice() {
        return price;
    }

    public zz.T_222 getProductId() {
        return productId;
    }
}
