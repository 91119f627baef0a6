package com.lorletia.iflashbuy.entity.cardbag;

import java.io.Serializable;

public class MemberRightItemEntity implements Serializable {

    private String icon;
    private String info;
    private CharSequence name;

    public String getIcon() {
        return icon;
    }

    public String getInfo() {
        return info;
    }

    public CharSequence getName() {
        return name;
    }
}
