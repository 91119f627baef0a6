package com.lorletia.iflashbuy.entity.cardbag;

import java.io.Serializable;

public class GrowItemContentEntity implements Serializable {

    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
