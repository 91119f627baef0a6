package com.lorletia.iflashbuy.entity.brand;

import com.lorletia.iflashbuy.entity.Item;
import java.io.Serializable;
import java.util.Collection;

public class BrandSortData implements Serializable {

    private Collection<? extends Item> data;

    public Collection<? extends Item> getData() {
        return data;
    }
}
