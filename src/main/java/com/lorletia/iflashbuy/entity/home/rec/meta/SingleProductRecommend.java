package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class SingleProductRecommend implements Serializable {

    private String recommendName;

    public String getRecommendName() {
        return recommendName;
    }
}
