/*
 * Reports an image upload's outcome: one string on success, another on error.
 */
package com.lorletia.iflashbuy.module.callback.upload;

public interface UploadImageCallback {
    void onSuccess(String result);
    void onError(String result);
}
