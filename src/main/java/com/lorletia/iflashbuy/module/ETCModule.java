/*
 * Loads the data behind requestEtcPopup through MSFHttpClient, as a single enum instance.
 * getEtcData sends a map holding only the signed common fields from addExtra and returns the
 * Disposable, so the caller can cancel the request.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.EtcDataEntity;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public enum ETCModule {
    INSTANCE;

    /**
     * Fills in the version, device, token, timestamp and consumer key fields, then signs the whole
     * map. If hashing or encoding fails, the map is sent without a sig entry.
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

    public Disposable getEtcData(Context context, IMSFRequestListener<EtcDataEntity> listener) {
        HashMap<String, String> map = new HashMap<>();
        addExtra(map, context);
        return MSFHttpClient.INSTANCE.getEtcData().requestEtcPopup(map).compose(new HttpTransformerHelper.ResultNormalToLogin<>()).subscribe(msfHttpResult -> {
            // Every emitted result's data is handed to onSuccess with no isSuccess check, so a
            // result that reports failure still reaches the listener as data. Only stream errors
            // go to onError.
            listener.onSuccess(msfHttpResult.getData());
        }, listener::onError);
    }
}
