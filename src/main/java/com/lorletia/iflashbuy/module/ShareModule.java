/*
 * Fetches share configurations and product share images through the share service of
 * MSFHttpClient.INSTANCE, exposed as a one-value enum. Every request map is finished by addExtra,
 * which adds app, device and session fields and a signature computed over the finished map. The
 * service call is then composed with HttpTransformerHelper.ResultNormal and subscribed. Results
 * whose isSuccess is true reach the listener's onSuccess, and stream errors reach onError. The
 * four zone-specific methods differ only in the path constant they pass to getNormalShare. Every
 * public method returns the subscription's Disposable, so the caller can dispose it to stop the
 * request being delivered.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.ShareImageEntity;
import com.lorletia.iflashbuy.entity.ShareRequestBean;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Enum singleton with no mutable fields; all callers share INSTANCE.
 */
public enum  ShareModule {
    INSTANCE;

    /**
     * Relative page paths sent as the "url" parameter of getNormalShare, not as request URLs.
     */
    private static final String PROMOTE_ACTIVITY_ZONE = "/activitys/promote/special";
    private static final String GROUP_BUY_ZONE = "/fightGroup/special";
    private static final String BARGAIN_ACTIVITY_ZONE = "/activitys/bargain/special";
    private static final String COUPON_CENTER_ZONE = "/couponCenter";

    /**
     * Mutates the caller's map in place. Both the application context and the token come from
     * context.getApplicationContext(), which must be an SGApplication or the cast throws
     * ClassCastException. Each request gets a fresh millisecond timestamp.
     */
    private void addExtra(Map<String, String> data, Context context){
        String versionName = SystemIntentUtils.getVersionName(context);
        String uuidDevice = ((SGApplication) context.getApplicationContext()).getUuid();
        String userId = ((SGApplication) context.getApplicationContext()).getToken();
        String deviceModel = SystemIntentUtils.getDeviceModel();
        String osVersion = SystemIntentUtils.getOsVersion();
        long timestamp = System.currentTimeMillis();
        data.put("version", versionName);
        data.put("platform", "android");
        // The value stored under "token" is whatever SGApplication.getToken() returns.
        data.put("token", userId);
        data.put("imei", uuidDevice);
        data.put("sysid", "sg");
        data.put("model", deviceModel);
        data.put("sysVersion", osVersion);
        data.put("consumerKey", IPConfig.APP_CODE);
        data.put("timestamp", timestamp+"");
        try {
            // The signature is computed last, over every key already in the map, request-specific
            // ones included. Adding a key after this call would leave it outside the signature.
            // "sig" is added after signing, so it is not part of the signed data.
            String sign = ZcodeSignHelper.sign(data);
            data.put("sig", sign);
        } catch (UnsupportedEncodingException e) {
            // If signing throws either checked exception, only a stack trace is printed. The map
            // is left without "sig" and the caller still sends the request.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Share configuration selected by a numeric type, sent as its decimal string.
     */
    public Disposable getShareInfo(Context context, int type, final IMSFRequestListener<ShareRequestBean> listener) {
        Map<String, String> data = new HashMap<>();
        data.put("type", String.valueOf(type));
        addExtra(data, context);
        return MSFHttpClient.INSTANCE.getShare().findShareConfigByUrl(data).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(new Consumer<MSFHttpResult<ShareRequestBean>>() {
                    @Override
                    public void accept(MSFHttpResult<ShareRequestBean> shareRequestBeanMSFHttpResult) throws Exception {
                        // A result whose isSuccess is false calls neither listener method, so the
                        // listener hears nothing for that request.
                        if (shareRequestBeanMSFHttpResult.isSuccess()) {
                            listener.onSuccess(shareRequestBeanMSFHttpResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors raised anywhere in the composed stream, including any from
                        // ResultNormal, arrive here as the raw Throwable.
                        listener.onError(throwable);
                    }
                });
    }

    public Disposable getPromoteActivityShare(Context context, final IMSFRequestListener<ShareRequestBean> listener){
        return getNormalShare(context, PROMOTE_ACTIVITY_ZONE, listener);
    }

    public Disposable getBargainActivityShare(Context context, final IMSFRequestListener<ShareRequestBean> listener){
        return getNormalShare(context, BARGAIN_ACTIVITY_ZONE, listener);
    }

    public Disposable getGroupBuyActivityShare(Context context, final IMSFRequestListener<ShareRequestBean> listener){
        return getNormalShare(context, GROUP_BUY_ZONE, listener);
    }

    public Disposable getCouponCenterShare(Context context, final IMSFRequestListener<ShareRequestBean> listener){
        return getNormalShare(context, COUPON_CENTER_ZONE, listener);
    }

    /**
     * String.valueOf on a String turns a null groupsId into the text "null" rather than dropping
     * the key.
     */
    public Disposable getFightGroupsShare(Context context, String groupsId, final IMSFRequestListener<ShareRequestBean> listener){
        Map<String, String> data = new HashMap<>();
        data.put("groupsId", String.valueOf(groupsId));
        addExtra(data, context);
        return MSFHttpClient.INSTANCE.getShare().getFightGroupsShare(data).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(new Consumer<MSFHttpResult<ShareRequestBean>>() {
                    @Override
                    public void accept(MSFHttpResult<ShareRequestBean> shareRequestBeanMSFHttpResult) throws Exception {
                        if (shareRequestBeanMSFHttpResult.isSuccess()) {
                            listener.onSuccess(shareRequestBeanMSFHttpResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onError(throwable);
                    }
                });
    }

    /**
     * Fetches a product's share image. productId is put raw, and the result type is
     * ShareImageEntity rather than ShareRequestBean.
     */
    public Disposable getShareImage(Context context, String productId, final IMSFRequestListener<ShareImageEntity> listener){
        Map<String, String> data = new HashMap<>();
        data.put("productId", productId);
        addExtra(data, context);
        return MSFHttpClient.INSTANCE.getShare().fetchProductShareImg(data).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(new Consumer<MSFHttpResult<ShareImageEntity>>() {
                    @Override
                    public void accept(MSFHttpResult<ShareImageEntity> shareRequestBeanMSFHttpResult) throws Exception {
                        if (shareRequestBeanMSFHttpResult.isSuccess()) {
                            listener.onSuccess(shareRequestBeanMSFHttpResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        listener.onError(throwable);
                    }
                });
    }

    /**
     * Public, so callers may pass any page path, not only the four zone constants above. The path
     * travels as the signed "url" field to getActivityShare.
     */
    public Disposable getNormalShare(Context context, String url, final IMSFRequestListener<ShareRequestBean> listener){
        Map<String, String> data = new HashMap<>();
        data.put("url", url);
        addExtra(data, context);
        return MSFHttpClient.INSTANCE.getShare().getActivityShare(data).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(new Consumer<MSFHttpResult<ShareRequestBean>>() {
                              @Override
                              public void accept(MSFHttpResult<ShareRequestBean> shareRequestBeanMSFHttpResult) throws Exception {
                                  if (shareRequestBeanMSFHttpResult.isSuccess()) {
                                      listener.onSuccess(shareRequestBeanMSFHttpResult.getData());
                                  }
                              }
                          }, new Consumer<Throwable>() {
                              @Override
                              public void accept(Throwable throwable) throws Exception {
                                  listener.onError(throwable);
                              }
                          });
    }

}
