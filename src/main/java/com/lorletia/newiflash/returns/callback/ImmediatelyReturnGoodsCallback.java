/*
 * Signals whether an immediate goods return succeeded, and gives error text on failure.
 */
package com.lorletia.newiflash.returns.callback;

public interface ImmediatelyReturnGoodsCallback {
    void onReturnSuccess();
    void onReturnError(String s);
}
