package com.lorletia.iflashbuy.sgint.entity;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class SgintGsonResult extends BaseEntity {

    private SgintPage page;

    public SgintPage getPage() {
        return page;
    }
}
