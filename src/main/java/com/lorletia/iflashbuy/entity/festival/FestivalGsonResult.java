package com.lorletia.iflashbuy.entity.festival;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class FestivalGsonResult extends BaseEntity {

    private FestivalPage page;

    public FestivalPage getPage() {
        return page;
    }
}
