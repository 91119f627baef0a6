/*
 * Bundles two lists, hot brands and hot categories, behind plain getters and setters.
 */
package com.lorletia.iflashbuy.entity.search;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索页（分类搜索）热门类目与热门品牌封装的数据
 */

public class CatagraSort implements Serializable {
    // 热门品牌  静态数据
    private List<HotBrand> hotBrand;
    // 热门类目  静态数据
    private List<HotCategory> hotCategory;

    public List<HotBrand> getHotBrand() {
        return hotBrand;
    }

    public List<HotCategory> getHotCategory() {
        return hotCategory;
    }

    /**
     * Java serialization of this object succeeds only if the stored lists and their elements are
     * serializable too.
     */
    public void setHotBrand(List<HotBrand> hotBrand) {
        this.hotBrand = hotBrand;
    }

    public void setHotCategory(List<HotCategory> hotCategory) {
        this.hotCategory = hotCategory;
    }
}
