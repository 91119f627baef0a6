package com.lorletia.iflashbuy.entity.festival;

import com.lorletia.iflashbuy.entity.Item;
import java.io.Serializable;
import java.util.List;

public class FestivalData implements Serializable {

    private List<Item> activityCategoryList;
    private List<Item> items;
    private int totalSize;

    public List<Item> getActivityCategoryList() {
        return activityCategoryList;
    }

    public List<Item> getItems() {
        return items;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
