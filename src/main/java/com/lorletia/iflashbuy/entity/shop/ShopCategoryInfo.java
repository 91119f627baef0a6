package com.lorletia.iflashbuy.entity.shop;

import java.io.Serializable;

public class ShopCategoryInfo implements Serializable {

    private zz.T_334 id;
    private zz.T_335 img;
    private int isCollect;
    private CharSequence name;
    private zz.T_338 price;

    public zz.T_334 getId() {
        return id;
    }

    public zz.T_335 getImg() {
        return img;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public CharSequence getName() {
        return name;
    }

    public zz.T_338 getPrice() {
        return price;
    }
}
