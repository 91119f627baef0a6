/*
 * Fetches a custom page and a batch of products by id through the shared MSFHttpClient, as a
 * single enum instance. Each public method builds a fresh map with its own keys, then calls
 * addExtra to append device, session and timestamp fields plus a signature. It sends the map and
 * returns the RxJava Disposable so the caller can cancel. Results reach an IMSFRequestListener:
 * data on a successful result, stream errors through onError.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.custom.CustomListEntity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum CustomModule {
    INSTANCE;
    /**
     * Appends the common request fields into the caller's map, so the method-specific keys put in
     * before this call are part of what gets signed. The uuid and token come from the application
     * context, which must be an SGApplication or the casts throw ClassCastException.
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
            // The signature is computed last, over every entry already in the map, so a key added
            // after this call is left out of the signed set. If signing throws, the trace is
            // printed and the request goes out with no sig entry.
            map.put("sig", ZcodeSignHelper.sign(map));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }
    public Disposable getCustomListData(Context context, String id, IMSFRequestListener<CustomListEntity> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        addExtra(map,context);
        return MSFHttpClient.INSTANCE.getCustomListData().getCustomPage(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    // A result that arrives but reports failure is dropped here: neither onSuccess
                    // nor onError is called for it.
                    if (msfHttpResult.isSuccess()) {
                        listener.onSuccess(msfHttpResult.getData());
                    }
                }, listener::onError);
    }
    public Disposable getProductIds(Context context, String ids, IMSFRequestListener<List<HomeSingleGood>> listener) {
        Map<String, String> map = new HashMap<>();
        // ids is sent as one string under the ids key, so the caller must format the list the way
        // requestProductsByIds expects.
        map.put("ids", ids);
        addExtra(map,context);
        return MSFHttpClient.INSTANCE.getCustomListData().getProductsByIds(map)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(msfHttpResult -> {
                    if (msfHttpResult.isSuccess()) {
                        listener.onSuccess(msfHttpResult.getData());
                    }
                }, listener::onError);
    }
}
