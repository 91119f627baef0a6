package com.lorletia.iflashbuy.entity.leaguer;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class LeaguerGsonResult extends BaseOpr {

    private LeaguerPage page;

    public LeaguerPage getPage() {
        return page;
    }
}
