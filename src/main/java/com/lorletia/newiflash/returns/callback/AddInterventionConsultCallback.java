/*
 * Callback contract through which an operation reports either plain success or failure with a
 * message string.
 */
package com.lorletia.newiflash.returns.callback;

public interface AddInterventionConsultCallback {
    void onSuccess();
    void onError(String errorMsg);
}
