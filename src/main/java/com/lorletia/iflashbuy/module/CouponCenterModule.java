/*
 * Fetches one page of the coupon center through the RxJava client, with the request built the same
 * way as the chat calls. The page fields are put first, then addExtra appends device, session and
 * timestamp fields plus a sig, and the result's data goes to the callback.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.coupon.ICouponCenterCallback;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public enum CouponCenterModule {
    INSTANCE;

    /**
     * Adds the shared device and session fields, then signs the whole map. It must run after the
     * caller's own fields are in place, because the signer sees only what the map holds at that
     * moment. A signing exception is printed, and the map is left without sig.
     */
    private void addExtra(Map<String, String> map, Context context) {
        String version = SystemIntentUtils.getVersionName(context);
        String deviceId = ((SGApplication) context.getApplicationContext()).getUuid();
        String authToken = ((SGApplication) context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String osVersion = SystemIntentUtils.getOsVersion();
        long timestamp = System.currentTimeMillis();

        map.put("version", version);
        map.put("platform", "android");
        map.put("token", authToken);
        map.put("imei", deviceId);
        map.put("sysid", "sg");
        map.put("model", model);
        map.put("sysVersion", osVersion);
        map.put("consumerKey", IPConfig.APP_CODE);
        map.put("timestamp", timestamp + "");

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
     * pageNow and pageSize are boxed, so String.valueOf binds to its Object overload, and a null
     * argument is sent as the text "null" instead of failing.
     */
    public Disposable couponCenter(Context context, Integer pageNow, Integer pageSize, final ICouponCenterCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNow", String.valueOf(pageNow));
        map.put("pageSize", String.valueOf(pageSize));
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getCouponCenterInfo().getCouponCenter(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(res -> {
                    // RxJava routes a ClassCastException from the consumer to onError.
                    callback.onSuccess(res.getData());
                }, throwable -> {
                    callback.onError(throwable);
                });
    }
}
