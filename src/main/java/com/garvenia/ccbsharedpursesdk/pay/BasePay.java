/*
 * Base for payment flows: holds the calling Activity and merchant string, checks both in startPay,
 * and turns any failure into a result string passed to CcbPayUtil.notifyPayResult. Subclasses fill
 * the two fields, call super.startPay() first, and use reportError and buildSdkParams while
 * sending their requests.
 */
package com.garvenia.ccbsharedpursesdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.garvenia.ccbsharedpursesdk.util.CcbPayUtil;
import com.garvenia.ccbsharedpursesdk.util.CcbSdkLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 基本支付能力，具体支付能力子类继承此父类
 *
 */
public class BasePay {
    protected Activity activity;
    protected String merchantString;

    /**
     * Resets the shared util state first, then builds a map with SUCCESS "false", an empty ERRCODE
     * and the message as ERRMSG, and sends its string form to notifyPayResult.
     */
    protected void reportError(String msg) {
        resetState();

        Map<String, String> map = new HashMap<String, String>();
        map.put("SUCCESS", "false");
        map.put("ERRCODE", "");
        map.put("ERRMSG", msg);

        CcbPayUtil.getInstance().notifyPayResult(CcbPayUtil.getInstance().toResultString(map));
    }

    /**
     * The result starts with "&", so it can be appended straight after the merchant string as
     * extra query parameters, ending with the device system version.
     */
    protected String buildSdkParams() {
        return "&CCB_IBSVersion=V6&APP_TYPE=1&SDK_VERSION=1.0&SYS_VERSION=" +
                CcbPayUtil.getInstance().getSystemVersion();
    }

    /**
     * 开始支付
     * 备注：子类支付也需要首先执行父类的方法检测参数有效性
     */
    public void startPay() {
        CcbSdkLogUtil.log("---BasePay---商户串", merchantString);

        // prepare is called before any check, so it has run on every path through this method,
        // including the error paths.
        prepareUtil();

        // Each failed check reports and returns, but the return only leaves this method, so a
        // subclass must test the same conditions again before going on.
        if (activity == null) {
            reportError("请传入当前Activity");
            return;
        }

        if (TextUtils.isEmpty(merchantString)) {
            reportError("商户串不能为空");
            return;
        }
    }

    protected void prepareUtil() {
        CcbPayUtil.getInstance().prepare();
    }

    protected void resetState() {
        CcbPayUtil.getInstance().reset();
    }

}
