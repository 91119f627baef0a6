/*
 * A singleton enum that sends verification-code and login requests through MSFHttpClient's login
 * service as RxJava streams. Both public methods build a parameter map, pass it to addExtra to add
 * app, device and token fields plus a signature, apply the ResultNormalToLogin transformer, and
 * subscribe the listener. Each method returns the Disposable so the caller can cancel the
 * subscription.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.login.VerifyCodeEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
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

public enum VerifyOrAccountsModule{
    INSTANCE;

    /**
     * The application context must be an SGApplication, or the casts throw ClassCastException. The
     * signature covers every field put so far, including the caller's own fields and the
     * millisecond timestamp. sig is added only after signing, so it is not part of the signed
     * data. If signing throws, the stack trace is printed and the request goes out without sig.
     */
    private void addExtra(Map<String, String> params, Context context) {
        String version = SystemIntentUtils.getVersionName(context);
        String source = "android";
        String token = ((SGApplication) context.getApplicationContext()).getToken();
        String imei = ((SGApplication) context.getApplicationContext()).getUuid();
        String systemId = "sg";
        String model = SystemIntentUtils.getDeviceModel();
        String systemVersion = SystemIntentUtils.getOsVersion();
        long timestamp = System.currentTimeMillis();
        params.put("version", version);
        params.put("platform", source);
        params.put("token", token);
        params.put("imei", imei);
        params.put("sysid", systemId);
        params.put("model", model);
        params.put("sysVersion", systemVersion);
        params.put("consumerKey", IPConfig.APP_CODE);
        params.put("timestamp", timestamp + "");
        try {
            String sign = ZcodeSignHelper.sign(params);
            params.put("sig", sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mobile number and the fixed type value go into the map before addExtra runs, so they are
     * covered by the signature. Both the success and error paths go to the listener.
     */
    public Disposable getVerifyCode(final Context context, String mobile, IMSFRequestListener<MSFHttpResult<VerifyCodeEntity>> listener){
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", String.valueOf(10));

        addExtra(params, context);

        return MSFHttpClient.INSTANCE.login().requestMobileVerifyCode(params)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(listener::onSuccess, listener::onError);
    }

    /**
     * The verification code is sent under the key registerCode. On success the listener receives
     * only result.getData(), the UserInfo, not the result wrapper.
     */
    public Disposable login(final Context context, String mobile, String verifyCode, IMSFRequestListener<UserInfo> listener){
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("registerCode", verifyCode);
        addExtra(params, context);

        return MSFHttpClient.INSTANCE.login().requestAutoLoginRegister(params)
                .compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result -> listener.onSuccess(result.getData()),listener::onError);
    }

}
