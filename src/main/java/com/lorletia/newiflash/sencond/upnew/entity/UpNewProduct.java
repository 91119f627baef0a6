package com.lorletia.newiflash.sencond.upnew.entity;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

public class UpNewProduct extends HomeSingleGood {

    /**
     * These fields shadow HomeSingleGood's; the constructor fills them with the same name and
     * price it passes to HomeSingleGood.
     */
    private String name;
    private float price;


    public UpNewProduct(int id, float price, String name, String areaName, String areaCode) {
        super(id, price, name, areaName, areaCode);
        this.name = name;
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
