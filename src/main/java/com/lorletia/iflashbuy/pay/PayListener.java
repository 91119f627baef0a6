package com.lorletia.iflashbuy.pay;

import java.util.Map;

/** 支付完成或者失败的处理接口 */
public interface PayListener {

    /**
     * 支付完成
     * @param extras 附加数据
     */
    void onPaySuc(Map<String, String> extras);

    /**
     * 支付失败
     * @param errMsg 异常信息
     */
    void onPayFail(String errMsg);
}
