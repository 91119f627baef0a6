// Replacement written for this project from its callers: the Easemob IM SDK's result callback.
// The SDK's native core does not load on the JVM; see EMClient.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
