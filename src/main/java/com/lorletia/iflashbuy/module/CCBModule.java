/*
 * Queries a wallet account through the SDK request type and relays the outcome to the app's
 * server, a UI Handler and an address callback. queryBalance sends an SJSW01Request. On a "0"
 * account code it records the service id in lastSvcId and posts it with saveUserWallet. It then
 * calls requestWallet to fetch a wallet URL, choosing the endpoint from the error flag, and posts
 * a balance or not-opened message to the handler. The base class's addCommonParams is applied to
 * every server call.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ccb.sdk.ResultListener;
import com.ccb.sdk.SdkException;
import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.SJSW01Request;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.SJSW01Response;
import com.lorletia.iflashbuy.entity.BaseEntity;
import com.lorletia.iflashbuy.entity.ccb.CCBPacket;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.builder.GetBuilder;
import com.solvalio.library.network.builder.PostFormBuilder;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.apache.commons.httpclient.util.TimeoutController;

public class CCBModule extends AbsModule{
    /**
     * A public mutable static, so any code can change the platform code used in
     * request.TrdPt_Pltfrm_OrCd and in the fixed prefix of TrdPCt_ID_ID.
     */
    public static String platformCode = "3100";

    public static final int MSG_BALANCE = 1;
    public static final int MSG_NOT_OPENED = 2;
    /**
     * Shared across all instances. It is overwritten only when a query reports account code "0",
     * and it keeps the last such service id until then.
     */
    public static String lastSvcId = "";

    private static final String saveUserWalletPath = "/front/api/v1/customer/saveUserWallet";
    private static final String goWalletPath = "/front/api/v1/ewallet/goWallet"; //获取钱包地址URL
    private static final String openWalletPath = "/front/api/v1/ewallet/openWallet"; //钱包开户地址 URL

    /**
     * The listener and the handler are both optional. A null listener skips the wallet URL
     * request, and a null handler skips the messages. The result arrives in the SDK's onExecuted
     * callback.
     */
    public void queryBalance(Context context, Handler handler, SaveAddressCallback listener) {
        SJSW01Request request = new SJSW01Request();
        request.BRANCHID = "441000000";
        request.TrdPt_Pltfrm_OrCd = platformCode;
        request.Txn_Fcn_No = "06";
        request.TrdPCt_ID_ID = "3100@" + UserUtils.getUserId(context);

        request.send(new ResultListener<SJSW01Response>(){
            @Override
            public void onExecuted(SJSW01Response object, Exception e) {
                // A timeout goes only to listener.onSuccess2 with the exception message. It
                // returns early, so no wallet save, wallet request or handler message follows.
                if (e instanceof TimeoutController.TimeoutException) {
                    if (listener != null) {
                        listener.onSuccess2(e.getMessage());
                    }
                    return;
                }
                System.out.println("object=" + object + ",e=" + (e != null ? e.getLocalizedMessage() : ""));
                boolean hasError;
                // An error is assumed unless a response arrived and its Dep_Acdn_Cd equals "0". A
                // null response or any other code counts as an error.
                if (object != null && TextUtils.equals(object.Dep_Acdn_Cd, "0")) {
                    //已开通
                    hasError = false;
                } else {
                    hasError = true;
                }
                if (!hasError) {
                    //保存钱包
                    lastSvcId = object.Svc_ID;
                    saveUserWallet(lastSvcId, object.Dep_Acdn_Cd);
                }

                if (listener != null) {
                    // hasError is passed as requestWallet's hasOpen argument. An error or unopened
                    // result (true) therefore requests openWalletPath, and a "0" result (false)
                    // requests goWalletPath.
                    requestWallet(context, hasError, listener);
                }

                // Posts at most one message. MSG_BALANCE carries Avl_Bal as msg.obj.
                // MSG_NOT_OPENED is sent for a non-"0" code, or for a null response with the one
                // SdkException code checked below. Any other failure posts nothing.
                if (handler != null) {
                    if (!hasError) {
                        handler.obtainMessage(MSG_BALANCE, object.Avl_Bal).sendToTarget();
                    } else if (object != null && !TextUtils.equals("0", object.Dep_Acdn_Cd)) {
                        //未开通
                        handler.sendEmptyMessage(MSG_NOT_OPENED);
                    } else if (object == null && e instanceof SdkException) {
                        if (TextUtils.equals("SJSW01.YBLA0431WS02", ((SdkException) e).getCode())) {
                            handler.sendEmptyMessage(MSG_NOT_OPENED);
                        }
                    }

                }
            }
        });
    }

    /**
     * Fire-and-forget POST. Both callbacks are empty, so the caller never learns whether the save
     * worked.
     */
    public void saveUserWallet(String svcId, String depAcdnCd) {
        String url = IPConfig.API_URL + saveUserWalletPath;
        Map<String, String> param = new HashMap<>();
        param.put("svcId", svcId);
        param.put("depAcdnCd", depAcdnCd);
        param = addCommonParams(param);

        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.params(param).build().execute(new GenericsCallback<BaseEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(BaseEntity response, int id) {
            }
        });
    }

    public void requestWallet(Context appContext, boolean hasOpen, SaveAddressCallback addressCallback) {
        String url = null;
        String goWalletUrl = IPConfig.API_URL + goWalletPath;
        String openWalletUrl = IPConfig.API_URL + openWalletPath;
        // A true flag selects the open-wallet endpoint and false selects the go-wallet endpoint.
        // No request fields are added beyond the common ones.
        if (hasOpen) {
            url = openWalletUrl;
        } else {
            url = goWalletUrl;
        }

        Map<String, String> params = new HashMap<>();

        params = addCommonParams(params);

        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(params).build().execute(new GenericsCallback<CCBPacket>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (addressCallback != null && appContext != null) {
                    addressCallback.onSuccess2(appContext.getString(R.string.msg_request_error));
                }
            }

            @Override
            public void onResponse(CCBPacket response, int id) {
                if (addressCallback == null) {
                    return;
                }

                // A successful packet's data is passed to onError2, and any non-empty message
                // text, or the generic R.string.msg_error, is passed to onSuccess2. The fallback
                // branch reads appContext without a null check, so a non-null context is expected.
                if (response != null && response.isSuccess()) {
                    addressCallback.onError2(response.getData());
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    addressCallback.onSuccess2(response.getMessage());
                } else {
                    addressCallback.onSuccess2(appContext.getString(R.string.msg_error));
                }
            }

        });
    }
}
