/*
 * Reports a submitted evaluation's success message, or the throwable it failed with.
 */
package com.lorletia.iflashbuy.activity.evaluate.callback;

public interface ISendEvaluateCallBack {

    void onSuccess(String msg);
    void onError(Throwable throwable);
}
