package com.lorletia.iflashbuy.entity.index_v665;

import java.io.Serializable;

public class Item implements Serializable {

    private String clientOp;
    private String id;
    private String image;
    private String name;
    private String url;

    public void setClientOp(String clientOp) {
        this.clientOp = clientOp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
