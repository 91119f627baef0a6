package com.lorletia.iflashbuy.entity.common;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class GsonResult extends BaseEntity {

    private Page page;
    private int state;
    private zz.T_141 url;

    public Page getPage() {
        return page;
    }

    public int getState() {
        return state;
    }

    public zz.T_141 getUrl() {
        return url;
    }
}
