/*
 * Callback for loading one day's list of flash-sale activities: a FlashSalesInfo object on
 * success, or a message string on failure.
 */
package com.lorletia.iflashbuy.module.callback.flashsale;

import com.lorletia.iflashbuy.entity.flashsale.FlashSalesInfo;

/**
 * (今日活动列表【如秒抢】)一天的秒抢列表
 */
public interface IntradayActivityCallBack {
    void onSuccess(FlashSalesInfo flashSalesInfo);
    void onError(String errorMsg);

}
