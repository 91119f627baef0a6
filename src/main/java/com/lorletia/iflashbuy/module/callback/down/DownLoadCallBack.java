/*
 * Receives download events keyed by URL: completion with the saved path, progress updates, and
 * failure with a message.
 */
package com.lorletia.iflashbuy.module.callback.down;

public interface DownLoadCallBack {

    void onDownLoadSuc(String url, String path);

    void onDownLoadProgress(String url, int progress);

    void onDownLoadFail(String url, String msg);
}
