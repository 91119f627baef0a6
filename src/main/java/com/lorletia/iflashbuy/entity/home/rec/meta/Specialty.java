package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class Specialty implements Serializable {

    private int id;
    private zz.T_217 imageUrl;
    private String name;

    public int getId() {
        return id;
    }

    public zz.T_217 getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }
}
