/*
 * Receives the result of a refund application: a submitted message, success, or error text.
 */
package com.lorletia.newiflash.returns.callback;

public interface ApplyRefundCallback {
    void onRefundSubmitted(String message);
    void onApplySuccess();
    void onApplyError(String s);
}
