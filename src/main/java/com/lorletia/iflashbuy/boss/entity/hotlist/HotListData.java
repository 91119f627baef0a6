package com.lorletia.iflashbuy.boss.entity.hotlist;

import java.io.Serializable;
import java.util.List;

public class HotListData implements Serializable {

    private List<HotListItem> items;
    private int totalSize;

    public List<HotListItem> getItems() {
        return items;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
