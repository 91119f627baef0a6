package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class HomeUpNew implements Serializable {

    private String activityId;
    private int id;
    private String images;
    private float marketprice;
    private float price;
    private String productName;
    private String upTime;

    public HomeUpNew(int id, float price, float marketprice, String productName, String images, String upTime, String activityId) {
        this.id = id;
        this.price = price;
        this.marketprice = marketprice;
        this.productName = productName;
        this.images = images;
        this.upTime = upTime;
        this.activityId = activityId;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getImages() {
        return images;
    }
}
