package com.lorletia.iflashbuy.entity.cardbag;

import java.io.Serializable;

public class MemberRightItemEntity implements Serializable {

    private String icon;
    private String info;
    private String name;

    public String getIcon() {
        return icon;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }
}
