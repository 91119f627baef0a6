/*
 * Response wrapper whose data holds a BargainShare, passed on by loadBargainShare when isSuccess
 * holds.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class BargainShareResult extends BaseEntity {
    private BargainShare data;

    public BargainShare getData() {
        return data;
    }

    public void setData(BargainShare data) {
        this.data = data;
    }
}
