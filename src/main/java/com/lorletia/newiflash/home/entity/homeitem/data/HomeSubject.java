package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class HomeSubject implements Serializable {

    private zz.T_375 id;
    private String imageUrl;
    private zz.T_377 name;

    public HomeSubject(int id, String imageUrl, String name) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
    }

    public zz.T_375 getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public zz.T_377 getName() {
        return name;
    }
}
