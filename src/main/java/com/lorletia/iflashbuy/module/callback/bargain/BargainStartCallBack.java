/*
 * Callback for a bargain start request: a BarginStartEntity on success, or a message string on
 * failure.
 */
package com.lorletia.iflashbuy.module.callback.bargain;

import com.lorletia.iflashbuy.entity.bargain.BarginStartEntity;

/**
 * 开始砍价返回结果
 */
public interface BargainStartCallBack {

    void onSuccess(BarginStartEntity startEntity);
    void onError(String msg);
}
