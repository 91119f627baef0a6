package com.lorletia.iflashbuy.entity.category;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import java.io.Serializable;
import java.util.List;

public class CategoryProductList implements Serializable {

    private List<HomeSingleGood> data;

    public List<HomeSingleGood> getData() {
        return data;
    }
}
