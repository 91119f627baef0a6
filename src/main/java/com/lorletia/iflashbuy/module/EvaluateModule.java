/*
 * Loads and submits order evaluations and customer-service ratings, as a single enum instance.
 * Each method fills a map with its own keys, then calls addExtra to add the common fields and a
 * signature over all of them. It sends the map through the postEvaluate service of MSFHttpClient
 * and returns the Disposable. Results go to a callback interface specific to each request, with
 * stream errors going to its onError.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.evaluate.callback.IEvaluateDetailCallBack;
import com.lorletia.iflashbuy.activity.evaluate.callback.IProductEvaluateCallBack;
import com.lorletia.iflashbuy.activity.evaluate.callback.IProductInfoEvaluateCallBack;
import com.lorletia.iflashbuy.activity.evaluate.callback.ISendEvaluateCallBack;
import com.lorletia.iflashbuy.activity.evaluate.callback.IServiceEvaluateCallBack;
import com.lorletia.iflashbuy.entity.evaluate.EvaluateCenterBean;
import com.lorletia.iflashbuy.entity.evaluate.ProductInfoEvaluateBean;
import com.lorletia.iflashbuy.entity.evaluate.SeeEvaluateBean;
import com.lorletia.iflashbuy.entity.evaluate.SendEvaluateBean;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public enum EvaluateModule {
    INSTANCE;

    /**
     * Must run after the caller's own keys are in the map, since the sig entry covers only what is
     * present when it is computed. If signing throws, sig is left out.
     */
    private void addExtra(Map<String, String> map, Context context) {
        String appVersion = SystemIntentUtils.getVersionName(context);
        String uuid = ((SGApplication) (context.getApplicationContext())).getUuid();
        String userId = ((SGApplication) (context.getApplicationContext())).getToken();
        String deviceModel = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        long time = System.currentTimeMillis();
        map.put("version", appVersion);
        map.put("platform", "android");
        map.put("token", userId);
        map.put("imei", uuid);
        map.put("sysid", "sg");
        map.put("model", deviceModel);
        map.put("sysVersion", sysVersion);
        map.put("consumerKey", IPConfig.APP_CODE);
        map.put("timestamp", time + "");
        try {
            map.put("sig", ZcodeSignHelper.sign(map));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the evaluation of one order item, identified by both orderCode and orderitemId.
     */
    public Disposable postEvaluateDetail(Context context, String orderCode, String orderitemId, final IEvaluateDetailCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", orderCode);
        map.put("orderitemId", orderitemId);
        addExtra(map,context);
        return MSFHttpClient.INSTANCE.postEvaluate().getEvaluationDetail(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    // The data is cast to SeeEvaluateBean. In RxJava a ClassCastException thrown
                    // here is caught by the subscriber and passed to onError.
                    callBack.onDetailLoaded((SeeEvaluateBean) msfHttpResult.getData());
                }, callBack::onError);
    }

    /**
     * Paged evaluation list. The ints are sent as decimal strings, e.g. page 2 and pageSize 10
     * become "2" and "10".
     */
    public Disposable postEvaluateList(Context context, int page, int pageSize , int type, IProductEvaluateCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", String.valueOf(type));
        addExtra(map,context);
        return MSFHttpClient.INSTANCE.postEvaluate().getEvaluationList(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    callBack.onEvaluateListLoaded((EvaluateCenterBean) msfHttpResult.getData());
                }, callBack::onError);
    }

    public Disposable postProductInfoEvaluate(Context context, int page, int pageSize , String productId, IProductInfoEvaluateCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        // String.valueOf on a String argument turns null into the text "null" rather than
        // throwing.
        map.put("productId", String.valueOf(productId));
        addExtra(map,context);
        return MSFHttpClient.INSTANCE.postEvaluate().getProductEvaluations(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    callBack.onProductEvaluateLoaded((ProductInfoEvaluateBean) msfHttpResult.getData());
                }, callBack::onError);
    }

    /**
     * Copies the review text, the three scores and the anonymity flag out of the bean. Each
     * non-string value is turned into a string with String.valueOf.
     */
    public Disposable postSendEvaluate(Context context, SendEvaluateBean bean, final ISendEvaluateCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("orderCode", bean.getOrderCode());
        map.put("orderitemId", bean.getOrderitemId());
        map.put("commentText", bean.getCommentText());
        map.put("attitudeScore", String.valueOf(bean.getAttitudeScore()));
        map.put("commentScore", String.valueOf(bean.getCommentScore()));
        map.put("logisticsScore", String.valueOf(bean.getLogisticsScore()));
        map.put("ifAnonymous", String.valueOf(bean.getIfAnonymous()));
        addExtra(map,context);
        return MSFHttpClient.INSTANCE.postEvaluate().saveComment(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    // Reports the bean's own orderitemId instead of anything from the response, so
                    // the caller learns which item was just reviewed.
                    callBack.onSuccess(bean.getOrderitemId());
                }, callBack::onError);
    }

    public Disposable postServiceEvaluate(Context context, int type, String chatToken, String remark, String hxMsgId, IServiceEvaluateCallBack callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("chatToken", chatToken);
        // Strips one trailing comma, e.g. "fast,polite," becomes "fast,polite", but "a,," only
        // becomes "a,". A null remark throws NullPointerException here.
        map.put("remark", remark.endsWith(",") ? remark.substring(0, remark.length() - 1) : remark);
        map.put("hxMsgId", hxMsgId);
        addExtra(map,context);
        return MSFHttpClient.INSTANCE.postEvaluate().saveCustomerServiceComment(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(callBack::onServiceEvaluateLoaded, callBack::onError);
    }
}
