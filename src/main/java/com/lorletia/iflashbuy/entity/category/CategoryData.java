package com.lorletia.iflashbuy.entity.category;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分类列表数据
 */
public class CategoryData implements Serializable {

    private ArrayList<CategoryItem> items;

    public ArrayList<CategoryItem> getItems() {
        return items;
    }
}
