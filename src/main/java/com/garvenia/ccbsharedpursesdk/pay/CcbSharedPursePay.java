/*
 * Runs a shared-wallet payment as two chained HTTP requests: after startPay validates the input,
 * the merchant string plus SDK parameters goes to a gateway whose JSON reply carries PAYURL, and
 * that URL is split and requested in turn. A successful second reply gives QRURL, which is opened
 * in CcbH5PayActivity. An empty reply, a network failure or a parse error ends in reportError,
 * while a reply that isSuccess rejects is forwarded unchanged to notifyPayResult. The constructor
 * hands the listener and Activity to the CcbPayUtil singleton, which this class and BasePay both
 * use.
 */
package com.garvenia.ccbsharedpursesdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.garvenia.ccbsharedpursesdk.activity.CcbH5PayActivity;
import com.garvenia.ccbsharedpursesdk.message.CcbPayResultListener;
import com.garvenia.ccbsharedpursesdk.util.CcbPayUtil;
import com.garvenia.ccbsharedpursesdk.util.CcbSdkLogUtil;
import com.garvenia.ccbsharedpursesdk.util.HttpUtil;

import org.json.JSONObject;

/**
 * Description: 共享钱包支付
 *
 */
public class CcbSharedPursePay extends BasePay {

    private final String logTag = "CcbSharedPursePay";

    /**
     * Copies the builder's values; the listener is null unless setResultListener was called.
     */
    public CcbSharedPursePay(Builder builder) {
        this.merchantString = builder.merchantString;
        this.activity = builder.activity;
        CcbPayUtil.getInstance().setResultListener(builder.resultListener);

        CcbPayUtil.getInstance().setActivity(activity);
    }

    /**
     * 请求支付url，获取二维码url并打开支付页面
     */
    private void requestQrUrl(String url) {
        CcbSdkLogUtil.log(logTag, "---PAYURL---" + url);
        // The character class makes "?" literal rather than a regex quantifier; element 0 is the
        // address and element 1 the query, so "host/path?A=1&B=2" gives "host/path" and "A=1&B=2".
        String[] s_url = url.split("[?]");
        HttpUtil.send(s_url[0], s_url[1], new HttpUtil.SendCallBack() {
            @Override
            public void onSuccess(String result) {
                CcbSdkLogUtil.log("---qrUrl请求结果---" + result);
                if (TextUtils.isEmpty(result)) {
                    reportError("支付页面加载有误");
                    return;
                }
                String qrUrl;
                try {
                    // The reset comes before parsing, so shared state is cleared on both the
                    // success and the rejection branch; if parsing then throws, reportError resets
                    // again.
                    resetState();
                    JSONObject jsonObject = new JSONObject(result);
                    if (CcbPayUtil.getInstance().isSuccess(jsonObject)) {
                        qrUrl = jsonObject.getString("QRURL");
                        activity.startActivity(CcbH5PayActivity.createIntent(activity, qrUrl));
                    } else {
                        CcbPayUtil.getInstance().notifyPayResult(result);
                    }
                } catch (Exception e) {
                    CcbSdkLogUtil.log(logTag + "---解析qrUrl结果信息有误---", e.getMessage());
                    reportError("支付页面加载有误 " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                CcbSdkLogUtil.log(logTag, "---二维码信息请求异常---" + e.getMessage());
                reportError("支付页面加载有误 " + e.getMessage());
            }
        });
    }

    /**
     * 请求530551接口
     */
    private void requestPayUrl() {
        // buildSdkParams begins with "&", so this joins into a single query string, e.g. "X=1"
        // becomes "X=1&CCB_IBSVersion=V6&...".
        String requestParams = merchantString + buildSdkParams();

        String httpUrl = "https://paygateway.example/main";
        CcbSdkLogUtil.log(logTag, "---530551请求URL---" + httpUrl + "?" + requestParams);
        HttpUtil.send(httpUrl, requestParams, new HttpUtil.SendCallBack() {
            @Override
            public void onSuccess(String result) {
                CcbSdkLogUtil.log(logTag, "---530551请求结果---" + result);
                if (TextUtils.isEmpty(result)) {
                    reportError("530551接口请求结果为空\n参考码:530551");
                    return;
                }

                String payurl;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (CcbPayUtil.getInstance().isSuccess(jsonObject)) {
                        payurl = jsonObject.getString("PAYURL");
                        // No reset here, so the shared state stays in place until the second
                        // request's reply is handled.
                        requestQrUrl(payurl);
                    } else {
                        // Reset before forwarding the gateway's own reply, matching the order used
                        // in requestQrUrl.
                        resetState();
                        CcbPayUtil.getInstance().notifyPayResult(result);
                    }
                } catch (Exception e) {
                    CcbSdkLogUtil.log(logTag + "---解析530551结果信息有误---", e.getMessage());
                    reportError("530551接口请求有误 " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                CcbSdkLogUtil.log(logTag, "---530551请求有误---" + e.getMessage());
                reportError("530551接口请求有误 " + e.getMessage());
            }
        });
    }

    @Override
    public void startPay() {
        super.startPay();

        // 参数无效时已回调错误，不再发起请求
        if (activity == null || TextUtils.isEmpty(merchantString)) {
            return;
        }

        // 请求530551接口
        requestPayUrl();
    }

    /**
     * Fields start as null and build() does not check them, so a missing Activity or merchant
     * string shows up only when startPay reports an error.
     */
    public static class Builder {
        private Activity activity;
        private String merchantString;
        private CcbPayResultListener resultListener = null;

        /**
         * 【可选】设置支付结果回调通知
         *
         * @param resultListener 支付结果回调
         * @return CcbSharedPursePay.Builder
         */
        public Builder setResultListener(CcbPayResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        /**
         * 【必传】设置支付串
         *
         * @param merchantString 支付串
         * @return CcbSharedPursePay.Builder
         */
        public Builder setMerchantString(String merchantString) {
            this.merchantString = merchantString;
            return this;
        }

        /**
         * 【必传】当前Activity
         *
         * @param activity 当前Activity
         * @return CcbSharedPursePay.Builder
         */
        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 构建支付
         *
         * @return 传入信息后的支付
         */
        public BasePay build() {
            // Returned as BasePay, so callers only need startPay().
            return new CcbSharedPursePay(this);
        }
    }

}
