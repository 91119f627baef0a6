package com.lorletia.iflashbuy.entity.common;

public class GsonResult extends BaseOpr {

    private Page page;
    private int state;
    private String url;

    public Page getPage() {
        return page;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }
}
