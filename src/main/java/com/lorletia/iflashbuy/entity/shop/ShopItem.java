package com.lorletia.iflashbuy.entity.shop;

import com.lorletia.iflashbuy.entity.Item;
import java.io.Serializable;
import java.util.List;

public class ShopItem implements Serializable {

    private zz.T_340 id;
    private zz.T_341 image;
    private String isFav;
    private CharSequence name;
    private List<Item> product;

    public zz.T_340 getId() {
        return id;
    }

    public zz.T_341 getImage() {
        return image;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public CharSequence getName() {
        return name;
    }

    public List<Item> getProduct() {
        return product;
    }
}
