/*
 * Adds a ShareEntity data field to BaseEntity's code and message.
 */
package com.lorletia.iflashbuy.entity;

public class ShareGson extends BaseEntity {
    private ShareEntity data;

    public ShareEntity getData() {
        return data;
    }

    public void setData(ShareEntity data) {
        this.data = data;
    }
}
