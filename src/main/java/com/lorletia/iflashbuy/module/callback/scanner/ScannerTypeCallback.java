/*
 * Callback that delivers a loaded ScannerType, with a separate method for error messages.
 */
package com.lorletia.iflashbuy.module.callback.scanner;

import com.lorletia.iflashbuy.entity.scan.ScannerType;

public interface ScannerTypeCallback {
    void onTypeLoaded(ScannerType scannerType);

    void onError(String msg);
}
