package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class FlashSale implements Serializable {

    private long endTime;
    private zz.T_209 imgUrl;
    private zz.T_210 productId;

    public long getEndTime() {
        return endTime;
    }

    public zz.T_209 getImgUrl() {
        return imgUrl;
    }

    public zz.T_210 getProductId() {
        return productId;
    }
}
