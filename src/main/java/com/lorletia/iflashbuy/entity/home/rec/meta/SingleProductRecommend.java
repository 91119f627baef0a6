package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class SingleProductRecommend implements Serializable {

    private CharSequence recommendName;

    public CharSequence getRecommendName() {
        return recommendName;
    }
}
