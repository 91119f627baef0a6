package com.lorletia.iflashbuy.entity.settle;

import java.io.Serializable;
import java.util.List;

public class OrderShopProductInfo implements Serializable {

    private List<String> activityLabel;
    private int activityRemainingBuyQuota;
    private String image;
    private String name;
    private double price;
    private int quantity;
    private String skuName;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public int getActivityRemainingBuyQuota() {
        return activityRemainingBuyQuota;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSkuName() {
        return skuName;
    }
}
