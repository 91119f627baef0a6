package com.lorletia.iflashbuy.boss.entity.teamlist;

import java.io.Serializable;
import java.util.List;

public class TeamListData implements Serializable {

    private List<TeamListItem> items;
    private int totalSize;

    public List<TeamListItem> getItems() {
        return items;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
