package com.lorletia.iflashbuy.entity.category;

import com.lorletia.iflashbuy.entity.common.BaseOpr;

public class CategoryGsonResult extends BaseOpr {

    private CategoryPage page;

    public CategoryPage getPage() {
        return page;
    }
}
