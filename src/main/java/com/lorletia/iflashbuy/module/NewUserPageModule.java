/*
 * Requests the paged product list for new users through MSFHttpClient's new-user endpoint group,
 * using the same signed-parameter scheme as the member requests. newUserProductListRequest puts
 * the paging fields and lets addExtra append the device, session, timestamp and signature fields.
 * It then subscribes at once and returns the Disposable.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.new_user.NewUserProductItemEntity;
import com.lorletia.iflashbuy.entity.product.MSFPageList;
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

public enum  NewUserPageModule {
    INSTANCE;

    public Disposable newUserProductListRequest(Context context, int page, int pageSize, IMSFRequestListener<MSFPageList<NewUserProductItemEntity>> listener) {
        Map<String ,String> paramsMap=new HashMap<>();
        // The page number goes out as a string under currentPage; for example, page 3 sends "3".
        paramsMap.put("currentPage",""+page);
        paramsMap.put("pageSize",""+pageSize);
        addExtra(paramsMap,context);
        return MSFHttpClient.INSTANCE.getNewUser()
                .listNewUserProducts(paramsMap).compose(new HttpTransformerHelper.ResultNormalToLogin<>())
                .subscribe(result-> { if(result.isSuccess()) listener.onSuccess(result.getData());},listener::onError);
    }
    /**
     * Must be called last when building params: the signature is computed over the entries present
     * at that moment and added as sig. On either signing exception the trace is printed and the
     * map goes out without sig.
     */
    private void addExtra(Map<String, String> params, Context context) {
        String version = SystemIntentUtils.getVersionName(context);
        String imei = ((SGApplication) context.getApplicationContext()).getUuid();
        String token = ((SGApplication) context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        String sysID = "sg";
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
