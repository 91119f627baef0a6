package com.lorletia.iflashbuy.entity;

import java.io.Serializable;

public class Theme implements Serializable {

    private CharSequence endDate;
    private String image;
    private CharSequence startDate;
    private int startTag;
    private String vedioUrl;

    public CharSequence getEndDate() {
        return endDate;
    }

    public String getImage() {
        return image;
    }

    public CharSequence getStartDate() {
        return startDate;
    }

    public int getStartTag() {
        return startTag;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }
}
