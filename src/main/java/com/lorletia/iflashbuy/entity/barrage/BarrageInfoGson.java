/*
 * Adds a data list of BarrageEntity to BaseEntity; getData returns the stored reference, which
 * stays null until setData runs.
 */
package com.lorletia.iflashbuy.entity.barrage;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.util.List;

public class BarrageInfoGson extends BaseEntity{

    private List<BarrageEntity> data;
    public List<BarrageEntity> getData() {
        return data;
    }

    public void setData(List<BarrageEntity> data) {
        this.data = data;
    }

}
