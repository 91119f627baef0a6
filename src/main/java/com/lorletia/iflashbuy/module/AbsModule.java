/*
 * Base for request modules: it holds a Context, reads and writes one private SharedPreferences
 * file, and builds request parameter maps. The filter helpers add price, discount and sort keys,
 * addCommonParams adds device and app fields and then a signature over the whole map, and
 * appendQuery turns a map into a URL query. setContext must be called before any method that uses
 * the context, which starts out null.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public abstract class AbsModule {
    private static final String signTemplate = "version=%s&platform=android&key=%s&imei=%s&sysid=sg&model=%s&sysVersion=%s&consumerKey=YOUR_CONSUMER_KEY&sig=YOUR_SIGNATURE&timestamp=1374908054";
    /**
     * Every preference helper here opens this same file in private mode, so keys are shared by
     * every subclass.
     */
    private static final String prefsName = "Sp_Common";
    protected Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 请求地址的主机，各模块可覆盖
     */
    public String getBaseUrl() {
        return IPConfig.API_URL;
    }
    /**
     * A missing key yields the empty string rather than null.
     */
    public String getPrefString(String prefKey) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString(prefKey, "");
    }

    public void putPrefString(String prefKey, String prefValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(prefKey, prefValue);
        // commit writes synchronously before returning, unlike apply.
        editor.commit();
    }

    public void putPrefLong(String prefKey, long prefValue) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(prefKey, prefValue);
        editor.commit();
    }

    /**
     * A missing key yields 0.
     */
    public long getPrefLong(String prefKey) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getLong(prefKey, 0);
    }

    /**
     * sort is put after the filter keys, replacing any sort already in the map; for example,
     * sortKey 3 gives sort="3".
     */
    public Map<String, String> addFilterParamsSorted(ProductFilter filter,
                                                     Map<String, String> reqParams, int sortKey) {
        Map<String, String> fReqParams = addFilterParams(filter, reqParams);
        fReqParams.put("sort", sortKey + "");
        return fReqParams;
    }

    /**
     * Mutates and returns the given map: a null filter leaves it unchanged, price bounds are added
     * only when the filter reports a valid range, and discount is added whenever a filter is
     * given.
     */
    public Map<String, String> addFilterParams(ProductFilter filter, Map<String, String> reqParams) {
        if (filter != null) {
            if (filter.isPriceValid()) {
                reqParams.put("priceMin", filter.getMinForReq() + "");
                reqParams.put("priceMax", filter.getMaxForReq() + "");
            }
            reqParams.put("discount", filter.isDiscount() + "");
        }
        return reqParams;
    }

    /**
     * Every field is put before signing, so the signature covers them and any request keys already
     * in the map; sig itself is put only after signing.
     */
    protected Map<String, String> addCommonParams(Map<String, String> reqParams) {
        String vName = SystemIntentUtils.getVersionName(this.context);
        String imei = ((SGApplication) this.context.getApplicationContext()).getUuid();
        String token = ((SGApplication) this.context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        long tstamp = System.currentTimeMillis();
        reqParams.put("version", vName);
        reqParams.put("platform", "android");
        reqParams.put("token", token);
        reqParams.put("imei", imei);
        reqParams.put("sysid", "sg");
        reqParams.put("model", model);
        reqParams.put("sysVersion", sysVersion);
        reqParams.put("consumerKey", IPConfig.APP_CODE);
        reqParams.put("timestamp", tstamp + "");
        reqParams.put("channel", SGApplication.instance.getChannel(context));
        try {
            String sig = ZcodeSignHelper.sign(reqParams);
            reqParams.put("sig", sig);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return reqParams;
    }

    protected String appendQuery(String url, Map<String, String> queryParams) {
        // Pairs are joined in the map's key order, and values are URL-encoded as UTF-8. For example,
        // "a?x=1" with {y=2} gives "a?x=1&y=2". An empty map leaves a trailing "?" or "&".
        int idx = url.indexOf("?");
        Object[] keys = queryParams.keySet().toArray();
        String kStr = "";
        for (Object o : keys) {
            String value;
            try {
                // A null value in the map would throw here.
                value = URLEncoder.encode(queryParams.get(o).toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e);
            }
            kStr += "&" + o + "=" + value;
        }
        // Drops the leading "&" left by the loop.
        kStr = kStr.replaceFirst("&", "");

        if (idx == -1) {
            url += "?" + kStr;
        } else {
            url = url + "&" + kStr;
        }

        return url;
    }
}
