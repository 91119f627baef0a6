package com.lorletia.iflashbuy.entity.index;

import java.io.Serializable;

public class CategoryHot implements Serializable {

    private zz.T_223 categoryId;
    private zz.T_224 logourl;

    public zz.T_223 getCategoryId() {
        return categoryId;
    }

    public zz.T_224 getLogourl() {
        return logourl;
    }
}
