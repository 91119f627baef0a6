/*
 * Wraps one CategoryData in datas; the fixed serialVersionUID keeps serialized instances readable
 * while the fields stay compatible.
 */
package com.lorletia.iflashbuy.entity.category;

import java.io.Serializable;

/**
 * 一级分类数据
 */
public class CategoryPage implements Serializable {

    private static final long serialVersionUID = 7879257485360741183L;

    /** 数据列表 */
    private CategoryData datas;

    public CategoryData getDatas() {
        return datas;
    }

    public void setDatas(CategoryData datas) {
        this.datas = datas;
    }

}
