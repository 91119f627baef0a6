package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class BrandNominate implements Serializable {

    private String imgUrl;
    private String mallUrl;
    private zz.T_203 storeId;
    private String storeName;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public zz.T_203 getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
