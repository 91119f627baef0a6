/*
 * Builds and sends analytics and tracking reports over RxJava, and mirrors a few user actions to
 * the analytics SDK as well. Every request method fills a fresh string map with its own fields,
 * then calls addExtra to append device, user and signing fields, then subscribes through the
 * shared HTTP client with the ResultNormal transformer. Each request method returns the Disposable
 * so the caller can drop the callbacks, except updateTime, which returns null for a null reqId.
 * The ym* helpers send an event to MobclickAgent and pass the same map, rendered as text, to
 * submitLog. openCountQuery keeps a "killDate" value in default storage between calls.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.utils.MSFLogUtil;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * A single-constant enum, so all callers share one INSTANCE; it holds no fields of its own.
 */
public enum BuryPointModule {
    INSTANCE;
    /**
     * Appends the common fields to the caller's map, overwriting any same-named keys, and adds
     * "sig" last. The signer gets the map as it stands at that moment, so every caller adds its
     * own fields before calling this.
     */
    private void addExtra(Map<String, String> map, Context context) {
        String version = SystemIntentUtils.getVersionName(context);
        String imei = ((SGApplication) context.getApplicationContext()).getUuid();
        String userId = ((SGApplication) context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        long timestamp = System.currentTimeMillis();

        map.put("version", version);
        map.put("platform", "android");
        map.put("token", userId);
        map.put("imei", imei);
        map.put("sysid", "sg");
        map.put("model", model);
        map.put("sysVersion", sysVersion);

        map.put("consumerKey", IPConfig.APP_CODE);
        map.put("timestamp", timestamp + "");
        // If signing throws, the stack trace is printed and the map is left without "sig". The
        // request is still sent.
        try {
            String sign = ZcodeSignHelper.sign(map);
            map.put("sig", sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for a status and hands getData().getResult() to the listener as an int.
     * Stream errors go to listener.onError. The listener must be non-null, because neither
     * callback checks it.
     */
    public Disposable getYmActivitySwitch(Context context, IActivityListener listener) {
        Map<String, String> map = new HashMap<>();

        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getTrackingInfoService().isFirstPay(map).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(t -> {
                    listener.onActivityStatus(t.getData().getResult());
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        listener.onError(e);
                    }
                });
    }

    /**
     * addExtra runs after the caller's fields are put and writes its own "imei" key. The value
     * sent under "imei" is therefore the application's UUID, not the imei argument. "mobileModel"
     * is always sent as the fixed string "1". The outcome is only logged.
     */
    public Disposable imeiRequest(Context context, String imei, String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("imei", imei);
        params.put("uuid", uuid);
        params.put("mobileModel", "1");
        addExtra(params, context);
        return MSFHttpClient.INSTANCE.getTrackingInfoService().reportOpenAppIdentity(params).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    MSFLogUtil.logDefaultError("trackingInfo success");
                }, e -> {
                    MSFLogUtil.logDefaultError("trackingInfo:" + e.getMessage());
                });
    }

    /**
     * 启动次数查询
     */
    public Disposable openCountQuery(Context context, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("appOpType", String.valueOf(type));
        params.put("channelType", new SGApplication().getChannel(context));

        // For type 0 only, a stored non-zero killDate is forwarded. A stored 0 means there is
        // nothing pending, and the field is left out.
        if (type == 0) {
            long killDate = MSFStorageUtil.getDefault().getLong("killDate");
            if (killDate != 0L) {
                params.put("killDate", String.valueOf(killDate));
            }
        }
        addExtra(params, context);
        return MSFHttpClient.INSTANCE.getBuryPointService().openApp(params).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    MSFLogUtil.logError("odp", "openCountQuery ---" + result.getCode());
                    // Clears killDate once a type 0 report succeeds, so the same timestamp is not
                    // sent again. Example: a type 1 call fails at time T, which stores T; the next
                    // type 0 call sends killDate=T and, if it succeeds, resets the stored value to
                    // 0.
                    if (type == 0) {
                        // 重置杀进程的时间戳
                        MSFStorageUtil.getDefault().putLong("killDate", 0L);
                    }
                }, e -> {
                    MSFLogUtil.logError("odp", "openCountQuery ---" + e.getMessage());
                    // Only a failed type 1 call records the current time. A failed type 0 call
                    // leaves the stored value untouched, so it is retried by the next type 0 call.
                    if (type == 1) {
                        // 保存当前的时间戳
                        MSFStorageUtil.getDefault().putLong("killDate", System.currentTimeMillis());
                    }
                });
    }

    public Disposable updateTime(Context context, String reqId) {
        Map<String, String> params = new HashMap<>();
        params.put("reqId", reqId);
        addExtra(params, context);
        // The null check comes after addExtra, so the signing work is still done. A null reqId
        // then returns null and sends nothing, and callers must allow for a null Disposable.
        if (reqId == null) {
            return null;
        }
        return MSFHttpClient.INSTANCE.getBuryPointService().updateDataTime(params).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    MSFLogUtil.logError("odp", "updateTime ---" + result.getCode());
                }, e -> {
                    MSFLogUtil.logError("odp", "updateTime ---" + e.getMessage());
                });
    }

    /**
     * Sends the id as a decimal string. Success and failure are only logged, and the error message
     * itself is not included in the log.
     */
    public Disposable queryPushCount(Context context, int id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        addExtra(params, context);
        return MSFHttpClient.INSTANCE.getMessageCount().getTotalCount(params).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    MSFLogUtil.logDefaultError("push count");
                }, e -> {
                    MSFLogUtil.logDefaultError("push count error:");
                });
    }

    /**
     * eventDesc is sent as "eventDesc" and eventParams as "params". The ym* helpers below all report
     * through this method.
     */
    public Disposable submitLog(Context context, String eventDesc, String eventParams) {
        Map<String, String> params = new HashMap<>();
        params.put("eventDesc", eventDesc);
        params.put("params", eventParams);
        addExtra(params, context);
        return MSFHttpClient.INSTANCE.getTrackingInfoService().writeStatistics(params).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    MSFLogUtil.logDefaultError("submit  log success");
                }, e -> {
                    MSFLogUtil.logDefaultError("submit log error:" + e.getMessage());
                });
    }

    public Disposable trackingInfo(Context context, String eventType, String cid, String paramValues) {
        Map<String, String> params = new HashMap<>();
        params.put("eventType", eventType);
        params.put("cid", cid);
        // paramValues must be non-null, because isEmpty is called on it directly. An empty string
        // leaves the "paramValues" field out of the request entirely.
        if (!paramValues.isEmpty()){
            params.put("paramValues", paramValues);
        }

        addExtra(params, context);
        return MSFHttpClient.INSTANCE.getTrackingInfoService().getTrackingInfo(params).compose(new HttpTransformerHelper.ResultNormal<>())
                .subscribe(result -> {
                    MSFLogUtil.logDefaultError("trackingInfo success");
                }, e -> {
                    MSFLogUtil.logDefaultError("trackingInfo:"+e.getMessage());
                });
    }

    /**
     * 产品
     */

    public void ymProduct(Context context, String productId, String productName, String price, String storeName) {
        // HashMap.toString gives the text sent to submitLog, in the form "{key=value, ...}" with
        // no fixed key order. For example, productId "7" alone would give "{productId=7}".
        Map<String, String> params = new HashMap();
        params.put("productId", productId);
        params.put("productName", productName);
        params.put("price", price);
        params.put("storeName", storeName);
        MobclickAgent.onEvent(context, "__product", params);
        submitLog(context, "__product", params.toString());
    }

    public void ymShare(Context context, String channel, String item, String productId) {
        Map<String, String> params = new HashMap();
        params.put("share_channel", channel);
        params.put("item", item);
        params.put("productId", productId);
        MobclickAgent.onEvent(context, "__share_product", params);
        submitLog(context, "__share_product", params.toString());

    }

    public void ymStore(Context context, String storeName) {
        Map<String, String> params = new HashMap();
        params.put("storeName", storeName);
        MobclickAgent.onEvent(context, "__collect_store", params);
        submitLog(context, "__collect_store", params.toString());

    }

    public void ymScaner(Context context, String url, String barcode) {
        Map<String, String> params = new HashMap();
        // The url argument becomes the map key and barcode the value, so the parameter name seen
        // by the analytics side varies with each call. A null url is a valid HashMap key and
        // prints as "null".
        params.put(url, barcode);
        MobclickAgent.onEvent(context, "__scan_code", params);
        submitLog(context, "__scan_code", params.toString());
    }

    public void ymCustomModule(Context context, String url, String clickable) {
        Map<String, String> params = new HashMap();
        params.put(url, clickable);
        MobclickAgent.onEvent(context, "__custom_module_click", params);
        submitLog(context, "__custom_module_click", params.toString());
    }

    /**
     * Callback for getYmActivitySwitch. Exactly one of the two methods fires per subscription,
     * depending on whether the stream emits or errors.
     */
    public interface IActivityListener {
        void onActivityStatus(int status);

        void onError(Throwable e);
    }
}
