package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class NewWelfare implements Serializable {

    private zz.T_380 id;
    private String imageUrl;
    private String name;
    private String relationType;

    public NewWelfare(int id, String name, String imageUrl, String relationType) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.relationType = relationType;
    }

    public zz.T_380 getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
