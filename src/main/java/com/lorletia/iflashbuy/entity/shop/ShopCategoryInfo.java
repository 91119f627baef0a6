package com.lorletia.iflashbuy.entity.shop;

import java.io.Serializable;

public class ShopCategoryInfo implements Serializable {

    private String id;
    private String img;
    private int isCollect;
    private String name;
    private String price;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }
}
