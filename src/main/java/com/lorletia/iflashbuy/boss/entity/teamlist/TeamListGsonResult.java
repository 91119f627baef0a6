package com.lorletia.iflashbuy.boss.entity.teamlist;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class TeamListGsonResult extends BaseOpr {

    private TeamListPage page;
    private String state;

    public TeamListPage getPage() {
        return page;
    }

    public String getState() {
        return state;
    }
}
