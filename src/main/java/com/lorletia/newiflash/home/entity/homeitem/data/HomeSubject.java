package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class HomeSubject implements Serializable {

    private int id;
    private String imageUrl;
    private String name;

    public HomeSubject(int id, String imageUrl, String name) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
    }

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
