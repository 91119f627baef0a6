package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class FlashSale implements Serializable {

    private long endTime;
    private String imgUrl;
    private String productId;

    public long getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getProductId() {
        return productId;
    }
}
