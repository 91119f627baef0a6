/*
 * Singleton that asks the shop-data service for a store's CMS page and delivers the parsed
 * ShopEntity through a listener. Each request map first gets app, device and session fields plus a
 * signature, then goes to the RxJava client. The resulting subscription is returned to the caller.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.util.Log;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopEntity;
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

public enum ShopPageModule {

    INSTANCE;

    /**
     * 添加一些额外参数
     */
    private void addExtra(Map<String, String> maps, Context context) {
        //程序版本号
        final String appVersion = SystemIntentUtils.getVersionName(context);
        //应用唯一标识码
        final String imei = ((SGApplication) context.getApplicationContext()).getUuid();
        // The application's token, not a member id, is stored here and sent under the key token.
        // getApplicationContext() must be an SGApplication, or the cast throws ClassCastException.
        final String memberId = ((SGApplication) context.getApplicationContext()).getToken();

        final String deviceType = SystemIntentUtils.getDeviceModel();
        //系统版本
        final String sysVersion = SystemIntentUtils.getOsVersion();
        //当前时间(毫秒)
        final long timestamp = System.currentTimeMillis();

        maps.put("version", appVersion);
        maps.put("platform", "android");
        maps.put("token", memberId);
        maps.put("imei", imei);
        maps.put("sysid", "sg");
        maps.put("model", deviceType);
        maps.put("sysVersion", sysVersion);
        maps.put("consumerKey", IPConfig.APP_CODE);
        maps.put("timestamp", timestamp + "");

        // sig is put last, so the map passed to sign already holds every other field; entries
        // added after addExtra were not in it. If signing throws, the stack trace is printed and
        // the request goes out without sig.
        try {
            maps.put("sig", ZcodeSignHelper.sign(maps));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds entCode, then the signed extras. The returned Disposable belongs to the caller, who
     * should dispose it when the page closes so the listener is not invoked afterwards. Errors
     * from the stream go to requestListener.onError.
     */
    public Disposable shopMainListRequest(final Context context, String entCode, final IMSFRequestListener<ShopEntity> requestListener) {
        Map<String, String> maps = new HashMap<>();
        maps.put("entCode", entCode);
        addExtra(maps, context);
        Log.w("entCodeData",String.valueOf(entCode));
        return MSFHttpClient.INSTANCE.getShopData().fetchStoreCmsPageInfo(maps).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> {
                            requestListener.onSuccess(result.getData());
                        }
                        , requestListener::onError);
    }
}
