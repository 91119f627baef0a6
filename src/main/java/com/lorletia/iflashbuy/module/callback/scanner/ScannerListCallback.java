/*
 * Callback that delivers one ScannerHistoryPage of scan history, or an error message.
 */
package com.lorletia.iflashbuy.module.callback.scanner;

import com.lorletia.iflashbuy.entity.scan.ScannerHistoryPage;

public interface ScannerListCallback {
    void onHistoryLoaded(ScannerHistoryPage page);

    void onError(String msg);
}
