package com.lorletia.iflashbuy.boss.entity.teamlist;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class TeamListGsonResult extends BaseEntity {

    private TeamListPage page;
    private zz.T_24 state;

    public TeamListPage getPage() {
        return page;
    }

    public zz.T_24 getState() {
        return state;
    }
}
