package com.lorletia.iflashbuy.entity.index;

import java.io.Serializable;

public class CategoryHot implements Serializable {

    private int categoryId;
    private String logourl;

    public int getCategoryId() {
        return categoryId;
    }

    public String getLogourl() {
        return logourl;
    }
}
