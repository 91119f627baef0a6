package com.lorletia.iflashbuy.entity.settle;

import java.io.Serializable;
import java.util.List;

public class OrderShopProductInfo implements Serializable {

    private List<String> activityLabel;
    private int activityRemainingBuyQuota;
    private String image;
    private String name;
    private zz.T_328 price;
    private int quantity;
    private CharSequence skuName;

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

    public zz.T_328 getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public CharSequence getSkuName() {
        return skuName;
    }
}
