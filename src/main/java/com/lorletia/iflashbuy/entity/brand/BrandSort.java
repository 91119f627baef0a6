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
     * Reads this class's own entCode field (Item has no entCode).
     */
    public String getEntCode() {
        return entCode;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

}
