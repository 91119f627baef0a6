package com.garvenia.ccbsharedpursesdk.message;

/**
 * Description: 支付结果监听，供商户初始化BasePay中使用
 *
 */
public interface CcbPayResultListener {

    /**
     * 支付回调
     *
     * @param result 调用支付接口返回的参数
     */
    void onPayResult(String result);
}
