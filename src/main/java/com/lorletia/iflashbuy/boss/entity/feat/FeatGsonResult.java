package com.lorletia.iflashbuy.boss.entity.feat;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class FeatGsonResult extends BaseEntity {

    private FeatPage page;

    public FeatPage getPage() {
        return page;
    }
}
