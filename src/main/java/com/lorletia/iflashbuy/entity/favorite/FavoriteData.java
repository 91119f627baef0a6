package com.lorletia.iflashbuy.entity.favorite;

import java.io.Serializable;
import java.util.List;

public class FavoriteData implements Serializable {

    private List<FavoriteItem> items;
    private int totalSize;

    public List<FavoriteItem> getItems() {
        return items;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
