/*
 * Callbacks reporting whether an upload succeeded or failed, each with a URL.
 */
package com.lorletia.iflashbuy.listener;

public interface UploadListener {
    public void onUploadSuccess(String url);

    public void onUploadFailure(String url);
}
