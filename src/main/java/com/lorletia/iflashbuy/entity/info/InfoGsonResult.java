package com.lorletia.iflashbuy.entity.info;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class InfoGsonResult extends BaseOpr {

    private InfoPage page;

    public InfoPage getPage() {
        return page;
    }
}
