package com.lorletia.iflashbuy.boss.entity.hotlist;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class HotListGsonResult extends BaseEntity {

    private HotListPage page;

    public HotListPage getPage() {
        return page;
    }
}
