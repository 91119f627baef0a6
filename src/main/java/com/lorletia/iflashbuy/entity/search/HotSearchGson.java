/*
 * Wraps a list of hot search entries in a data field alongside the BaseEntity fields.
 */
package com.lorletia.iflashbuy.entity.search;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.util.List;

/**
 * 搜索页 热门搜索实体类
 */

public class HotSearchGson extends BaseEntity{

    private List<HotSearchItem> data;

    public List<HotSearchItem> getData() {
        return data;
    }

    public void setData(List<HotSearchItem> data) {
        this.data = data;
    }
}
