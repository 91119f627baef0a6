package com.lorletia.iflashbuy.entity.common;

import com.lorletia.iflashbuy.entity.Item;
import java.io.Serializable;
import java.util.List;

/**
 * 列表数据：条目和总数
 */
public class Data implements Serializable {

    private List<Item> items;
    private int totalSize;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getTotalSize() {
        return totalSize;
    }
}
