package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class BrandNominate implements Serializable {

    private String imgUrl;
    private String mallUrl;
    private String storeId;
    private String storeName;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
