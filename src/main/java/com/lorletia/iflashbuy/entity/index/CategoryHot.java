package com.lorletia.iflashbuy.entity.index;

import java.io.Serializable;

public class CategoryHot implements Serializable {

    private String categoryId;
    private String logourl;

    public String getCategoryId() {
        return categoryId;
    }

    public String getLogourl() {
        return logourl;
    }
}
