package com.lorletia.iflashbuy.entity.brand;

import java.io.Serializable;

public class BigBrandItem implements Serializable {

    private String desc;
    private String image;
    private String name;

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
