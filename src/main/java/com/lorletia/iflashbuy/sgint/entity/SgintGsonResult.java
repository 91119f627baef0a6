package com.lorletia.iflashbuy.sgint.entity;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class SgintGsonResult extends BaseOpr {

    private SgintPage page;

    public SgintPage getPage() {
        return page;
    }
}
