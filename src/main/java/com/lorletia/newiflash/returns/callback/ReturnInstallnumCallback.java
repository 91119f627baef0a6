/*
 * Reports the message from an installnum submission, or error text on failure.
 */
package com.lorletia.newiflash.returns.callback;

public interface ReturnInstallnumCallback {
    void onInstallnumSubmitted(String message);
    void onInstallnumError(String s);
}
