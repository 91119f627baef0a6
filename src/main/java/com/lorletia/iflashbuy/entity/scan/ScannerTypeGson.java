/*
 * Wraps one ScannerType in a data field alongside the BaseEntity fields.
 */
package com.lorletia.iflashbuy.entity.scan;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class ScannerTypeGson extends BaseEntity {

    private ScannerType data;

    public ScannerType getData() {
        return data;
    }

    public void setData(ScannerType data) {
        this.data = data;
    }
}
