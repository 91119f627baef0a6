/*
 * Holds a list of product items and a separate total count for a product search result.
 */
package com.lorletia.iflashbuy.entity.search;

import com.lorletia.iflashbuy.entity.product.ProductItem;

import java.util.List;

/**
 * 全局搜索（商品）
 */

public class GlobalSearchData {

    // 商品列表
    private List<ProductItem> items;
    // 商品总数
    private int totalSize;

    public List<ProductItem> getItems() {
        return items;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setItems(List<ProductItem> items) {
        this.items = items;
    }

    /**
     * Stored independently of items, so nothing here keeps it equal to the list size.
     */
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

}
