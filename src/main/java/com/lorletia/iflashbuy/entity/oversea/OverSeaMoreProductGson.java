/*
 * Wraps one OverSeaMoreProduct as the data field of a BaseEntity, adding only a getter and a
 * setter for it.
 */
package com.lorletia.iflashbuy.entity.oversea;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class OverSeaMoreProductGson extends BaseEntity {
    private OverSeaMoreProduct data;

    public OverSeaMoreProduct getData() {
        return data;
    }

    public void setData(OverSeaMoreProduct data) {
        this.data = data;
    }
}
