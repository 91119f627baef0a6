/*
 * Holds a list of shop search results with a separate shop total.
 */
package com.lorletia.iflashbuy.entity.search;

import java.util.List;

/**
 * 全局搜索（店铺）
 */

public class GlobalShopSearchData {

    // 搜索列表
    private List<SearchResultItem> items;
    // 店铺总数
    private int totalSize;

    public List<SearchResultItem> getItems() {
        return items;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setItems(List<SearchResultItem> items) {
        this.items = items;
    }

    /**
     * Kept apart from items; setting one never updates the other.
     */
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
