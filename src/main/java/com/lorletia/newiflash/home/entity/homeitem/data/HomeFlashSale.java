package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class HomeFlashSale implements Serializable {

    private int activityId;
    private String adImg;
    private long endTime;
    private zz.T_369 image;
    private float marketprice;
    private String name;
    private float price;
    private zz.T_373 productId;
    private int surplusTimestamp;

    public HomeFlashSale(int activityId, String adImg, long surplusTimestamp, long endTime) {
        this.activityId = activityId;
        this.adImg = adImg;
        this.surplusTimestamp = surplusTimestamp;
        this.endTime = endTime;
    }

    public String getAdImg() {
        return adImg;
    }

    public long getEndTime() {
        return endTime;
    }

    public zz.T_369 getImage() {
        return image;
    }

    public float getMarketprice() {
        return marketprice;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public zz.T_373 getProductId() {
        return productId;
    }

    public int getSurplusTimestamp() {
        return surplusTimestamp;
    }
}
