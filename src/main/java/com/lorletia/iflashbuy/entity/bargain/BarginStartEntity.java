/*
 * Response wrapper carrying a BargainStartInfo as data beside the inherited code and message.
 */
package com.lorletia.iflashbuy.entity.bargain;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class BarginStartEntity extends BaseEntity {
    private BargainStartInfo data;

    public BargainStartInfo getData() {
        return data;
    }

    public void setData(BargainStartInfo data) {
        this.data = data;
    }
}
