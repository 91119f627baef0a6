package com.lorletia.iflashbuy.entity.category;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable {

    private List<CategoryItem> items;

    public List<CategoryItem> getItems() {
        return items;
    }
}
