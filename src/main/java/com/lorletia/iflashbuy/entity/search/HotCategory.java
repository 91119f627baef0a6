/*
 * Extends Item with category tree details: a parent id, a child count, a sort value, a leaf flag
 * and an untyped child payload, each behind plain accessors.
 */
package com.lorletia.iflashbuy.entity.search;

import com.lorletia.iflashbuy.entity.Item;

/**
 * 搜索页（分类搜索）热门类目实体
 */

public class HotCategory extends Item {

    private int pid; // 父类ID
    private int sonCategoryCount; // 子类数量
    private int sortValue; // 排序值
    /**
     * Typed as Object, so readers must check and cast whatever was stored.
     */
    private Object subCategorys; // 子类对象
    private boolean lastNode; // 是否是最末节点

    public int getPid() {
        return pid;
    }

    public int getSonCategoryCount() {
        return sonCategoryCount;
    }

    public int getSortValue() {
        return sortValue;
    }

    public Object getSubCategorys() {
        return subCategorys;
    }

    public boolean isLastNode() {
        return lastNode;
    }

    public void setLastNode(boolean lastNode) {
        this.lastNode = lastNode;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSonCategoryCount(int sonCategoryCount) {
        // Not derived from subCategorys; the two can disagree unless the caller keeps them
        // aligned.
        this.sonCategoryCount = sonCategoryCount;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public void setSubCategorys(Object subCategorys) {
        this.subCategorys = subCategorys;
    }
}
