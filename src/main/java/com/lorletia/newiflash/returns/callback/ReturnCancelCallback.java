/*
 * Signals whether cancelling a return succeeded, and gives error text on failure.
 */
package com.lorletia.newiflash.returns.callback;

public interface ReturnCancelCallback {
    void onCancelSuccess();
    void onCancelError(String s);
}
