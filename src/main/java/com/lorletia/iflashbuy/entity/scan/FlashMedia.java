package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

public class FlashMedia implements Serializable {

    private String imageUrl;
    private String vedioUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }
}
