package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

public class ScannerHistoryInfo implements Serializable {

    private String date;
    private String image;
    private String name;

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
