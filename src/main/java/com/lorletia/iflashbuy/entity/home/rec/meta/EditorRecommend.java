package com.lorletia.iflashbuy.entity.home.rec.meta;

import java.io.Serializable;

public class EditorRecommend implements Serializable {

    private zz.T_204 coverImage;
    private CharSequence description;
    private zz.T_206 id;
    private CharSequence name;

    public zz.T_204 getCoverImage() {
        return coverImage;
    }

    public CharSequence getDescription() {
        return description;
    }

    public zz.T_206 getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }
}
