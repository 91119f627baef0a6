package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;
import java.util.Collection;

public class ProductData implements Serializable {

    private Collection<? extends ProductItem> items;
    private CharSequence title;
    private int totalSize;

    public Collection<? extends ProductItem> getItems() {
        return items;
    }

    public CharSequence getTitle() {
        return title;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
