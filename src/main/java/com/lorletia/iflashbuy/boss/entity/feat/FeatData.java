package com.lorletia.iflashbuy.boss.entity.feat;

import java.io.Serializable;
import java.util.List;

public class FeatData implements Serializable {

    private List<FeatItem> items;

    public List<FeatItem> getItems() {
        return items;
    }
}
