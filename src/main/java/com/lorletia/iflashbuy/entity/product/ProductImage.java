package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductImage implements Serializable {

    private int type;
    private String url;
    private String video;

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
