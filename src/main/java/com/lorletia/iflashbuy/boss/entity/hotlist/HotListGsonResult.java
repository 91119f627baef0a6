package com.lorletia.iflashbuy.boss.entity.hotlist;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class HotListGsonResult extends BaseOpr {

    private HotListPage page;

    public HotListPage getPage() {
        return page;
    }
}
