package com.lorletia.iflashbuy.entity.leaguer;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class LeaguerGsonResult extends BaseEntity {

    private LeaguerPage page;

    public LeaguerPage getPage() {
        return page;
    }
}
