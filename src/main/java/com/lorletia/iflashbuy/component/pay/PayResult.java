package com.lorletia.iflashbuy.component.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 成功，8000 处理中，6001 取消），result，memo
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String orderSn;

    /**
     * 旧接口返回的字符串，如 resultStatus={9000};memo={};result={...}
     */
    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            }
        }
    }

    /**
     * 新接口返回的键值表
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        orderSn = rawResult.get("MSH_OrderSn");
    }

    private String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    /**
     * 本次支付的单号：调用方放进结果表的 MSH_OrderSn（支付宝的结果在取消或失败时不带单号）
     */
    public String getOrderSn() {
        return orderSn;
    }
}
