package com.lorletia.iflashbuy.entity.scan;

import java.io.Serializable;

public class ScannerHistoryInfo implements Serializable {

    private CharSequence date;
    private zz.T_310 image;
    private CharSequence name;

    public CharSequence getDate() {
        return date;
    }

    public zz.T_310 getImage() {
        return image;
    }

    public CharSequence getName() {
        return name;
    }
}
