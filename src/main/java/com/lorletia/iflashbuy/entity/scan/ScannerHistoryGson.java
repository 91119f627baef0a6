/*
 * Wraps one ScannerHistoryPage in a data field alongside whatever BaseEntity carries.
 */
package com.lorletia.iflashbuy.entity.scan;

import com.lorletia.iflashbuy.entity.BaseEntity;

public class ScannerHistoryGson extends BaseEntity {

    private ScannerHistoryPage data;

    public ScannerHistoryPage getData() {
        return data;
    }

    public void setData(ScannerHistoryPage data) {
        this.data = data;
    }
}
