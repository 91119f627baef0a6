package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class HomeFlashSale implements Serializable {

    private int activityId;
    private String adImg;
    private long endTime;
    private String image;
    private float marketprice;
    private String name;
    private float price;
    private String productId;
    private long surplusTimestamp;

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

    public String getImage() {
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

    public String getProductId() {
        return productId;
    }

    public long getSurplusTimestamp() {
        return surplusTimestamp;
    }
}
