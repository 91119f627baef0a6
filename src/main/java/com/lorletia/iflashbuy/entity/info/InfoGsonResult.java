package com.lorletia.iflashbuy.entity.info;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class InfoGsonResult extends BaseEntity {

    private InfoPage page;

    public InfoPage getPage() {
        return page;
    }
}
