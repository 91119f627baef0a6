package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

public class FlashMedia implements Serializable {

    private zz.T_307 imageUrl;
    private CharSequence vedioUrl;

    public zz.T_307 getImageUrl() {
        return imageUrl;
    }

    public CharSequence getVedioUrl() {
        return vedioUrl;
    }
}
