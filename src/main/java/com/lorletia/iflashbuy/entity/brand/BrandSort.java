package com.lorletia.iflashbuy.entity.brand;

import com.lorletia.iflashbuy.entity.Item;

import java.io.Serializable;

/**
 * 品牌
 */
public class BrandSort extends Item implements Serializable {

    /** 企业标识 */
    private String entCode;
    /** 分店标识 */
    private int storeId;

    /**
     * Overrides Item's accessors so they read and write this class's own entCode field.
     */
    @Override
    public String getEntCode() {
        return entCode;
    }

    public int getStoreId() {
        return storeId;
    }

    @Override
    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

}
