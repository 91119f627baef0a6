/*
 * Callback for loading the product list of one flash-sale id: a ByFlashSaleIdInfo object on
 * success, or a message string on failure.
 */
package com.lorletia.iflashbuy.module.callback.flashsale;

import com.lorletia.iflashbuy.entity.flashsale.ByFlashSaleIdInfo;

/**
 * 获取对应秒抢id 商品列表
 */
public interface ByFlashSaleIdCallBack {
    void onSuccess(ByFlashSaleIdInfo flashSaleInfo);
    void onError(String errorMsg);

}
