package com.lorletia.iflashbuy.entity.common;

/**
 * 列表接口返回的结构，数据在 page 中
 */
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
