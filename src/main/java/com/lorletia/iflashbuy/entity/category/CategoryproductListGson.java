/*
 * Extends BaseEntity with a data list of HomeSingleGood entries and marks the object Serializable;
 * getData returns the stored reference, null until setData is called.
 */
package com.lorletia.iflashbuy.entity.category;

import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

import java.io.Serializable;
import java.util.List;

public class CategoryproductListGson extends BaseEntity implements Serializable {
    private List<HomeSingleGood> data;

    public List<HomeSingleGood> getData() {
        return data;
    }

    public void setData(List<HomeSingleGood> data) {
        this.data = data;
    }

}
