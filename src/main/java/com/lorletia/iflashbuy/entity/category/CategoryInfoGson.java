package com.lorletia.iflashbuy.entity.category;

import com.lorletia.iflashbuy.entity.BaseEntity;
import java.util.List;

public class CategoryInfoGson extends BaseEntity {

    private List<CategoryInfo> data;

    public List<CategoryInfo> getData() {
        return data;
    }
}
