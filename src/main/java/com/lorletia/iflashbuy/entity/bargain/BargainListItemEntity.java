/*
 * Wraps a BargainItemInfo list as data.
 */
package com.lorletia.iflashbuy.entity.bargain;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.util.List;

public class BargainListItemEntity extends BaseEntity {
    /**
     * Has no access modifier, so classes in this package can read or replace it without the
     * accessors.
     */
    List<BargainItemInfo> data;

    public List<BargainItemInfo> getData() {
        return data;
    }

    public void setData(List<BargainItemInfo> data) {
        this.data = data;
    }
}
