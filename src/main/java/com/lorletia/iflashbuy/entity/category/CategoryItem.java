package com.lorletia.iflashbuy.entity.category;

import com.lorletia.iflashbuy.entity.Item;
import java.util.List;

public class CategoryItem extends Item {

    private List<CategoryItem> items;

    public List<CategoryItem> getItems() {
        return items;
    }
}
