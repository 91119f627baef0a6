/*
 * Builds signed member and card-bag requests and sends them through the member endpoint group of
 * MSFHttpClient as RxJava streams. Each public method fills a fresh map with its own fields and
 * then calls addExtra. addExtra appends the shared device, session and timestamp fields, and last
 * a signature computed over the whole map. The resulting stream is composed with
 * HttpTransformerHelper.ResultNormalToLogin and subscribed at once, so the request starts when the
 * method is called. The returned Disposable is the caller's handle to cancel it. The enum has one
 * constant and holds no mutable state between calls.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.cardbag.GrowValueInfo;
import com.lorletia.iflashbuy.entity.cardbag.JoinMemberEntity;
import com.lorletia.iflashbuy.entity.cardbag.MemberCenterEntity;
import com.lorletia.iflashbuy.entity.cardbag.MemberRightEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.http.HttpTransformerHelper;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.module.callback.member.ICardBagCallback;
import com.lorletia.iflashbuy.module.callback.member.IMemberCallback;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public enum  MemberModule {
    INSTANCE;

    public Disposable memberCenterInfo(Context context, String entCode, final IMemberCallback<MemberCenterEntity> callBack) {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("entCode",entCode);
        addExtra(paramsMap,context);
       // On success the callback gets only the unwrapped data payload. Any Throwable from the
       // stream, including one raised inside the composed transformer, goes to onError.
       return MSFHttpClient.INSTANCE.postMember()
                .getMemberInfo(paramsMap).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> callBack.onSuccess(result.getData()), callBack::onError);
    }

    public Disposable memberRightInfo(Context context, String entCode, final IMemberCallback<MemberRightEntity> callBack) {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("entCode",entCode);
        addExtra(paramsMap,context);
        return MSFHttpClient.INSTANCE.postMember()
                .getMemberRights(paramsMap).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> callBack.onSuccess(result.getData()), callBack::onError);
    }
    public Disposable joinMemberInfo(Context context, String entCode,final IMemberCallback<JoinMemberEntity> callBack) {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("entCode",entCode);
        addExtra(paramsMap,context);
        return MSFHttpClient.INSTANCE.postMember()
                .getJoinMemberInfo(paramsMap).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> callBack.onSuccess(result.getData()), callBack::onError);
    }
    /**
     * page and pageSize go out as decimal strings under pageNow and pageSize; for example, page 2
     * with pageSize 20 sends "2" and "20".
     */
    public Disposable growValueInfo(Context context, String entCode, int page, int pageSize, final IMemberCallback<GrowValueInfo> callBack) {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("entCode",entCode);
        paramsMap.put("pageNow",String.valueOf(page));
        paramsMap.put("pageSize",String.valueOf(pageSize));
        addExtra(paramsMap,context);
        return MSFHttpClient.INSTANCE.postMember()
                .getGrowValueInfo(paramsMap).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> callBack.onSuccess(result.getData()), callBack::onError);
    }

    public Disposable addMember(Context context, String entCode, final IMemberCallback<MSFHttpResult> callBack) {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("entCode",entCode);
        addExtra(paramsMap,context);
        // Unlike the other requests, success passes the whole MSFHttpResult rather than its data,
        // so the callback sees the full response envelope.
        return MSFHttpClient.INSTANCE.postMember()
                .addMember(paramsMap).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(callBack::onSuccess, callBack::onError);
    }

    /**
     * The only request here without entCode; it sends just the paging fields plus the shared ones.
     */
    public Disposable cardBagInfo(Context context, int page, int pageSize, final ICardBagCallback callBack) {
        Map<String,String> paramsMap=new HashMap<>();
        paramsMap.put("pageNow",String.valueOf(page));
        paramsMap.put("pageSize",String.valueOf(pageSize));
        addExtra(paramsMap,context);
       return MSFHttpClient.INSTANCE.postMember()
                .getCardBags(paramsMap).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> callBack.onSuccess(result.getData()), callBack::onError);
    }

    /**
     * Mutates params in place, so it must run after every request-specific field is put. The
     * signature covers only the entries present when sign is called, so a field added afterwards
     * would travel unsigned. The application context must be an SGApplication, or the casts throw
     * ClassCastException.
     */
    private void addExtra(Map<String, String> params, Context context) {
        String version = SystemIntentUtils.getVersionName(context);
        String imei = ((SGApplication) context.getApplicationContext()).getUuid();
        String token = ((SGApplication) context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        String sysID = "sg";
        // Milliseconds since the epoch, sent as a decimal string, so calls made at different
        // moments sign different values.
        long timestamp = System.currentTimeMillis();
        params.put("version", version);
        params.put("platform", "android");
        params.put("token", token);
        params.put("imei", imei);
        params.put("sysid", sysID);
        params.put("model", model);
        params.put("sysVersion", sysVersion);
        params.put("consumerKey", IPConfig.APP_CODE);
        params.put("timestamp", timestamp + "");

        // If signing fails with either checked exception, the trace is printed and the map is left
        // without a sig entry, and the caller still sends it.
        try {
            String sig = ZcodeSignHelper.sign(params);
            params.put("sig", sig);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
