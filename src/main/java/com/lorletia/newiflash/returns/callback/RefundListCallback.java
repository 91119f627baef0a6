/*
 * Delivers the loaded return records, or error text when loading the list fails.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.ReturnRecord;

import java.util.List;

public interface RefundListCallback {
    void onListLoaded(List<ReturnRecord> records);
    void onListError(String s);
}
