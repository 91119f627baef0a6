package com.lorletia.iflashbuy.entity.category;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class CategoryGsonResult extends BaseEntity {

    private CategoryPage page;

    public CategoryPage getPage() {
        return page;
    }
}
