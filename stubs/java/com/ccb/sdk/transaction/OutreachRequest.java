/*
 * Stand-in for the CCB bank SDK's transaction request, written for this project from its caller
 * (SJSW01Request, CCBModule). No bank can be reached and the SDK licence is never accepted
 * (see SdkManager): send() always answers the listener with no response and an SdkException.
 */
package com.ccb.sdk.transaction;

import android.os.Handler;
import android.os.Looper;

import com.ccb.sdk.ResultListener;
import com.ccb.sdk.SdkException;

public class OutreachRequest<R extends OutreachResponse> {

    /** 机构号，随交易一同发送 */
    @Parameter
    public String BRANCHID = "";

    private final Class<R> responseClass;
    private String txCode;

    public OutreachRequest(Class<R> responseClass) {
        this.responseClass = responseClass;
    }

    public void setTxCode(String txCode) {
        this.txCode = txCode;
    }

    public void send(final ResultListener<R> listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onExecuted(null, new SdkException("SDK_UNAVAILABLE", txCode + ": 建行服务不可用"));
            }
        });
    }
}
