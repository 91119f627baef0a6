package com.lorletia.iflashbuy.entity.addaddr;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class InfoGson extends BaseEntity {

    private InfoAddress data;

    public InfoAddress getData() {
        return data;
    }
}
