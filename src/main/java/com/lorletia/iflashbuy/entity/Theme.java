package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class Theme implements Serializable {

    private String endDate;
    private String image;
    private String startDate;
    private int startTag;
    private String vedioUrl;

    public String getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStartTag() {
        return startTag;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }
}
