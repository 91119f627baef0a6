/*
 * Extends BaseEntity with a single LeaguerItem payload, which is read and replaced only through
 * getData and setData.
 */
package com.lorletia.iflashbuy.entity.leaguer;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class LeaguerNewGson extends BaseEntity {

    private LeaguerItem data;

    public LeaguerItem getData() {
        return data;
    }

    public void setData(LeaguerItem data) {
        this.data = data;
    }

}
