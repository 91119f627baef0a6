/*
 * Response wrapper whose data carries a BargainRecord, passed on by loadBargainOrderRecord on
 * success.
 */
package com.lorletia.iflashbuy.activity.kill.entity;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class BargainOrderRecordResult extends BaseEntity {
    private BargainRecord data;

    public BargainRecord getData() {
        return data;
    }

    public void setData(BargainRecord data) {
        this.data = data;
    }
}
