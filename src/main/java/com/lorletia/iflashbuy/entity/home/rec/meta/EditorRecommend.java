package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class EditorRecommend implements Serializable {

    private String coverImage;
    private String description;
    private String id;
    private String name;

    public String getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
