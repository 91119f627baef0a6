/*
 * Turns order payment data into a payment request URL and launches it through one of several bank
 * SDK payment entry points. Parameters come either from a JSON string (parsePayParameter) or from
 * a saved-pay response bean (toPayParameter). Each pay method builds a URL with UrlMake and hands
 * it, with the Activity and result listener, to a platform builder or a singleton payer. Every pay
 * method except payByPurse goes through makeOrderUrl, which fills a missing client IP from the
 * clientIp field. That field is set only asynchronously by fetchClientIp, so it must be called,
 * and succeed, before the fallback has a value.
 */
package com.lorletia.iflashbuy.module;

import android.app.Activity;
import android.text.TextUtils;

import com.ccb.ccbnetpay.CcbMorePay;
import com.ccb.ccbnetpay.message.CcbPayResultListener;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.util.CcbSdkLogUtil;
import com.ccb.ccbnetpay.util.IPUtil;
import com.lorletia.iflashbuy.entity.order.SaveToPayInfo;
import com.lorletia.iflashbuy.pay.entity.PayParameter;
import com.lorletia.iflashbuy.pay.url.util.UrlMake;
import com.garvenia.ccbsharedpursesdk.pay.CcbSharedPursePay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayModule extends AbsModule {

    private static final String TAG = PayModule.class.getSimpleName();

    public static final String ACTION_CANCEL_FINISH = "sdk_cancel_finish_action";
    /**
     * Written only by fetchClientIp's success callback and read by makeOrderUrl. It is null until
     * the first successful lookup, and a failed lookup leaves the previous value in place.
     */
    private String clientIp;

    /**
     * Logs the URL, then pays through the bank platform with the APP_PAY style. The outcome
     * arrives later through listener, not as a return value.
     */
    public void payByApp(Activity activity, PayParameter parameter, CcbPayResultListener listener) {
        String payUrl = makeOrderUrl(parameter);
        CcbSdkLogUtil.log(payUrl);
        new CcbPayPlatform.Builder().setActivity(activity).setListener(listener).setParams(payUrl).setPayStyle(Platform.PayStyle.APP_PAY).build().pay();
    }

    /**
     * Same flow as payByApp, but with the APP_OR_H5_PAY style passed to the platform.
     */
    public void payByAppOrH5(Activity activity, PayParameter parameter, CcbPayResultListener listener) {
        String payUrl = makeOrderUrl(parameter);
        CcbSdkLogUtil.log(payUrl);
        new CcbPayPlatform.Builder().setActivity(activity).setListener(listener).setParams(payUrl).setPayStyle(Platform.PayStyle.APP_OR_H5_PAY).build().pay();
    }

    /**
     * Same flow as payByApp, but with the H5_PAY style.
     */
    public void payByH5(Activity activity, PayParameter parameter, CcbPayResultListener listener) {
        String payUrl = makeOrderUrl(parameter);
        CcbSdkLogUtil.log(payUrl);
        new CcbPayPlatform.Builder().setActivity(activity).setListener(listener).setParams(payUrl).setPayStyle(Platform.PayStyle.H5_PAY).build().pay();
    }

    /**
     * Uses the union platform builder. Unlike the other pay methods, it does not log the URL and
     * sets no pay style.
     */
    public void payByUnionPay(final Activity activity, PayParameter parameter, CcbPayResultListener listener) {
        String payUrl = makeOrderUrl(parameter);
        new CcbPayUnionPlatform.Builder().setActivity(activity).setListener(listener).setParams(payUrl).build().pay();
    }

    public void payByWechat(Activity activity, PayParameter parameter, CcbPayResultListener listener) {
        String payUrl = makeOrderUrl(parameter);
        CcbSdkLogUtil.log(payUrl);
        new CcbPayWechatPlatform.Builder().setActivity(activity).setListener(listener).setParams(payUrl).build().pay();
    }

    /**
     * Goes through the CcbMorePay singleton instead of a builder, passing the activity, URL and
     * listener directly.
     */
    public void payByMorePay(Activity activity, PayParameter parameter, CcbPayResultListener listener) {
        String payUrl = makeOrderUrl(parameter);
        CcbSdkLogUtil.log(payUrl);
        CcbMorePay.getInstance().pay(activity, payUrl, listener);
    }

    public void payByAlipay(Activity activity, PayParameter parameter, CcbPayResultListener listener) {
        String payUrl = makeOrderUrl(parameter);
        CcbSdkLogUtil.log(payUrl);
        new CcbPayAliPlatform.Builder().setActivity(activity).setListener(listener).setParams(payUrl).build().pay();
    }

    /**
     * Returns null when json cannot be parsed as an object, because the JSONException is caught
     * and only printed. Keys that are missing become "" through optString, so a parsed parameter
     * never has null fields. Several JSON keys differ from the setters they feed: "branchId" goes
     * to bankId, "posid" to posId, "pub" to pubNo, "installnum" to installNum, and
     * "FZInfo1"/"FZInfo2" to fzInfo1/fzInfo2.
     */
    public PayParameter parsePayParameter(String json) {
        PayParameter parameter = null;
        try {
            JSONObject object = new JSONObject(json);
            String bankId = object.optString("branchId");
            String clientip = object.optString("clientip");
            String curCode = object.optString("curCode");
            String gateWay = object.optString("gateWay");
            String merchantId = object.optString("merchantId");
            String orderId = object.optString("orderId");
            String payment = object.optString("payment");
            String posId = object.optString("posid");
            String remark1 = object.optString("remark1");
            String remark2 = object.optString("remark2");
            String txCode = object.optString("txCode");
            String type = object.optString("type");
            String pubNo = object.optString("pub");
            String payType = object.optString("payType");
            String installments = object.optString("installnum");
            String fzInfo1 = object.optString("FZInfo1");
            String fzInfo2 = object.optString("FZInfo2");
            String proInfo = object.optString("proInfo");
            String queryUrl = object.optString("queryUrl");
            // Only the JSONObject constructor can throw here, so any non-null result has all
            // nineteen fields set.
            parameter = new PayParameter();
            parameter.setBankId(bankId);
            parameter.setClientip(clientip);
            parameter.setCurCode(curCode);
            parameter.setGateWay(gateWay);
            parameter.setMerchantId(merchantId);
            parameter.setOrderId(orderId);
            parameter.setPayment(payment);
            parameter.setPosId(posId);
            parameter.setRemark1(remark1);
            parameter.setRemark2(remark2);
            parameter.setTxCode(txCode);
            parameter.setType(type);
            parameter.setPubNo(pubNo);
            parameter.setPayType(payType);
            parameter.setInstallNum(installments);
            parameter.setFzInfo1(fzInfo1);
            parameter.setFzInfo2(fzInfo2);
            parameter.setProInfo(proInfo);
            parameter.setQueryUrl(queryUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parameter;
    }

    /**
     * Uses makePurseUrl rather than makeOrderUrl, so purse payments get no client-IP fallback.
     */
    private String buildPayUrl(PayParameter parameter) {
        UrlMake urlMake = new UrlMake(parameter);
        return urlMake.makePurseUrl(parameter);
    }

    /**
     * The listener type comes from the shared-purse SDK, not from the ccbnetpay listener used by
     * the other pay methods. The URL is passed in as the merchant string.
     */
    public void payByPurse(Activity activity, PayParameter parameter, com.garvenia.ccbsharedpursesdk.message.CcbPayResultListener listener) {
        String payUrl = buildPayUrl(parameter);
        new CcbSharedPursePay.Builder().setActivity(activity).setResultListener(listener).setMerchantString(payUrl).build().startPay();
    }

    /**
     * Changes the caller's PayParameter in place. Once the IP is filled, later calls with the same
     * object keep that IP even if clientIp changes.
     */
    private String makeOrderUrl(PayParameter parameter) {
        UrlMake urlMake = new UrlMake(parameter);
        // fall back to the device IP fetched earlier when none was supplied
        if (TextUtils.isEmpty(parameter.getClientip())) {
            parameter.setClientip(clientIp);
        }
        // The parameter is passed again here, after the IP update, so the URL includes the
        // filled-in value even though UrlMake was built before the change.
        return urlMake.makeOrderUrl(parameter);
    }

    /**
     * Starts an asynchronous lookup and returns at once. A pay call made before onSuccess runs
     * falls back to the old value of clientIp, which may be null.
     */
    public void fetchClientIp() {
        IPUtil.getIpAddress(new IPUtil.GetPhoneIPListener() {
            @Override
            public void onSuccess(String s) {
                clientIp = s;
            }

            // Failures are ignored, so clientIp keeps whatever value it had.
            @Override
            public void onFailed(String s) {

            }
        });
    }

    /**
     * Copies the bean's fields into a new PayParameter. payType and queryUrl are never set, unlike
     * in parsePayParameter.
     */
    public PayParameter toPayParameter(SaveToPayInfo.BusDataBean busDataBean) {
        PayParameter parameter = new PayParameter();
        parameter.setBankId(busDataBean.getBranchId());
        // Set to an empty string on purpose, so makeOrderUrl's empty check replaces it with the
        // fetched device IP.
        parameter.setClientip("");
        parameter.setCurCode(busDataBean.getCurCode());
        parameter.setGateWay(busDataBean.getGateWay());
        parameter.setMerchantId(busDataBean.getMerchantId());
        parameter.setOrderId(busDataBean.getOrderId());
        parameter.setPayment(busDataBean.getPayment());
        parameter.setPosId(busDataBean.getPosid());
        parameter.setRemark1(busDataBean.getRemark1());
        parameter.setRemark2(busDataBean.getRemark2());
        parameter.setTxCode(busDataBean.getTxCode());
        parameter.setType(busDataBean.getType());
        parameter.setPubNo(busDataBean.getPub());
        // The installment count is turned into a String by concatenation, because the setter takes
        // a String.
        parameter.setInstallNum("" + busDataBean.getInstallnum());
        parameter.setFzInfo1(busDataBean.getFzinfo1());
        parameter.setFzInfo2(busDataBean.getFzinfo2());
        parameter.setProInfo(busDataBean.getProInfo());
        return parameter;
    }
}
