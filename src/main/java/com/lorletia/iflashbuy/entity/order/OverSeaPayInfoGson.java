/*
 * Adds one OverSeaPayInfo value, data, to the fields inherited from BaseEntity; data is null until
 * set.
 */
package com.lorletia.iflashbuy.entity.order;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class OverSeaPayInfoGson extends BaseEntity {
    private OverSeaPayInfo data;

    public OverSeaPayInfo getData() {
        return data;
    }

    public void setData(OverSeaPayInfo data) {
        this.data = data;
    }
}
