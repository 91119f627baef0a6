package com.lorletia.iflashbuy.boss.entity.feat;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class FeatGsonResult extends BaseOpr {

    private FeatPage page;

    public FeatPage getPage() {
        return page;
    }
}
