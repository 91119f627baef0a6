package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class NewWelfare implements Serializable {

    private int id;
    private String imageUrl;
    private String name;
    private String relationType;

    public NewWelfare(int id, String name, String imageUrl, String relationType) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.relationType = relationType;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
