package com.lorletia.iflashbuy.entity.home;

import java.io.Serializable;
import java.util.List;

public class ExhibitionData implements Serializable {

    private List<ExhibitionItem> items;
    private int totalSize;

    public List<ExhibitionItem> getItems() {
        return items;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
