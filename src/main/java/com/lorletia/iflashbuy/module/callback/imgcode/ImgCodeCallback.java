/*
 * Callback that delivers the nested ImgCodeInfo.ImgCodeData object, not the outer ImgCodeInfo, on
 * success, or a message on failure.
 */
package com.lorletia.iflashbuy.module.callback.imgcode;

import com.lorletia.iflashbuy.entity.ImgCodeInfo;

public interface ImgCodeCallback {

    void onSuccess(ImgCodeInfo.ImgCodeData codeData);
    void onError(String msg);
}
