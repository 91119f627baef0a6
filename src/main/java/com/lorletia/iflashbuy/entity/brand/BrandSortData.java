package com.lorletia.iflashbuy.entity.brand;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.common.BaseOpr;
import java.util.List;

public class BrandSortData extends BaseOpr {

    private List<Item> data;

    public List<Item> getData() {
        return data;
    }
}
