package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class Specialty implements Serializable {

    private int id;
    private String imageUrl;
    private String name;

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
