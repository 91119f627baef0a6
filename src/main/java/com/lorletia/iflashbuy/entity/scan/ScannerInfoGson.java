/*
 * Wraps one ScannerInfo in a data field alongside the BaseEntity fields.
 */
package com.lorletia.iflashbuy.entity.scan;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class ScannerInfoGson extends BaseEntity{

    private ScannerInfo data;

    public ScannerInfo getData() {
        return data;
    }

    public void setData(ScannerInfo data) {
        this.data = data;
    }
}
