package com.lorletia.newiflash.sencond.upnew.entity;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

public class UpNewProduct extends HomeSingleGood {

    /**
     * These fields are separate from whatever the constructor passes to HomeSingleGood. The
     * getters return null and 0 until the setters are called.
     */
    private String name;
    private float price;


    public UpNewProduct(int id, float price, String name, String areaName, String areaCode) {
        super(id, price, name, areaName, areaCode);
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
