package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable {

    private List<ProductItem> items;
    private String title;
    private int totalSize;

    public List<ProductItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
