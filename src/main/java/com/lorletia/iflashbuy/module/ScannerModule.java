/*
 * Sends four HTTP requests to hosts under IPConfig.API_URL: a first-image banner request and a
 * barrage list request by GET, and, in the nested DialogGiftModule, a gift check and a gift claim
 * by POST. Each method builds a string map and passes it through addCommonParams, which it
 * inherits from AbsModule. It then sends the request with OkHttpUtils and parses the JSON reply
 * into an entity with JsonGenericsSerializator. The outcome reaches the caller only through the
 * callback it passed, as onSuccess with a payload or onError with a message. Apart from the
 * constant paths, no state carries over between calls.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.barrage.BarrageInfoGson;
import com.lorletia.iflashbuy.entity.dialog.GetGiftBagBean;
import com.lorletia.iflashbuy.entity.dialog.ReceiveSuccessBean;
import com.lorletia.iflashbuy.entity.scan.ScannerBanner;
import com.lorletia.iflashbuy.module.callback.BarrageCallback;
import com.lorletia.iflashbuy.module.callback.GetGiftBagCallback;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.ReceiveSuccessCallback;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Inherits addCommonParams and appendQuery from AbsModule and keeps no instance fields, so one
 * instance can issue any number of overlapping requests.
 */
public class ScannerModule extends AbsModule {

    /**
     * Both paths are relative and are appended to IPConfig.API_URL, which supplies scheme and
     * host.
     */
    private static final String indexFirstImgPath = "/front/api/v1/indexpage/getIndexFirstImg";
    private static final String barrageListPath = "/front/api/v1/barrageMsg/list";

    /**
     * GET request whose only parameters are the common ones. They are encoded into the URL by
     * appendQuery rather than passed through params(), then the parsed ScannerBanner is unwrapped
     * to its data for the callback.
     */
    public void loadIndexFirstImg(final Context context, final OkhttpCallback callback) {

        final String url = IPConfig.API_URL + indexFirstImgPath;
        Map<String, String> mapParams = new HashMap<>();
        // Even with an empty map, addCommonParams is what adds the shared request fields, so the
        // request should not skip it.
        final Map<String, String> mapParmsWrapper = addCommonParams(mapParams);
        String newUrl = appendQuery(url, mapParmsWrapper);

        OkHttpUtils.get()
                .url(newUrl)
                .build()
                .execute(new GenericsCallback<ScannerBanner>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(ScannerBanner orderInfoGson, int id) {
                        // The request is still sent when callback is null; the reply is simply
                        // dropped.
                        if (callback == null) {
                            return;
                        }
                        // There are three outcomes. A reply with isSuccess passes getData() on. A
                        // failed reply with a non-empty message passes that server text on.
                        // Anything else, for example a null body or {success:false, message:""},
                        // falls through to the localized msg_request_error string.
                        if (orderInfoGson != null && orderInfoGson.isSuccess()) {
                            callback.onSuccess(orderInfoGson.getData());
                        } else if (orderInfoGson != null && !TextUtils.isEmpty(orderInfoGson.getMessage())) {
                            callback.onError(orderInfoGson.getMessage());
                        } else {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The exception is discarded. Context must be non-null here because the
                        // error text is read from its string resources.
                        if (callback == null || context == null) {
                            return;
                        }
                        callback.onError(context.getString(R.string.msg_request_error));
                    }
                });
    }

    /**
     * Same flow as loadIndexFirstImg against the barrage path: common parameters only, sent as a
     * GET query string. On success the callback receives BarrageInfoGson.getData().
     */
    public void loadBarrageList(final Context context, final BarrageCallback callback) {
        final String url = IPConfig.API_URL + barrageListPath;

        Map<String, String> mapParams = new HashMap<>();
        final Map<String, String> mapParmsWrapper = addCommonParams(mapParams);
        String newUrl = appendQuery(url, mapParmsWrapper);

        OkHttpUtils.get()
                .url(newUrl)
                .build()
                .execute(new GenericsCallback<BarrageInfoGson>(new JsonGenericsSerializator()) {
                    @Override
                    public void onResponse(BarrageInfoGson orderInfoGson, int id) {
                        if (callback == null) {
                            return;
                        }
                        // The success, server-message and fallback branches match
                        // loadIndexFirstImg, so an empty server message still becomes the
                        // localized fallback.
                        if (orderInfoGson != null && orderInfoGson.isSuccess()) {
                            callback.onSuccess(orderInfoGson.getData());
                        } else if (orderInfoGson != null && !TextUtils.isEmpty(orderInfoGson.getMessage())) {
                            callback.onError(orderInfoGson.getMessage());
                        } else {
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (callback == null || context == null) {
                            return;
                        }
                        callback.onError(context.getString(R.string.msg_request_error));
                    }
                });
    }

    /**
     * Static nested module with its own AbsModule base, so it holds no reference to a
     * ScannerModule and can be created on its own. Both of its requests are form POSTs keyed by
     * the current member id.
     */
    public static class DialogGiftModule extends AbsModule {

        private static final String checkGiftPath = "/front/api/v1/gift/checkGift";
        private static final String receiveGiftPath = "/front/api/v1/gift/receiveGift";

        public void checkGift(final Context context, final GetGiftBagCallback callback) {
            final String url = IPConfig.API_URL + checkGiftPath;
            Map<String, String> params = new HashMap<>();
            // The member id is read from context before the request is built, so context must be
            // non-null at call time, not only in the error path.
            String memberId = UserUtils.getUserId(context);
            params.put("memberId", memberId);
            final Map<String, String> paramsWrapper = addCommonParams(params);

            OkHttpUtils.post()
                    .url(url)
                    .params(paramsWrapper)
                    .build()
                    .execute(new GenericsCallback<GetGiftBagBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onResponse(GetGiftBagBean orderInfoGson, int id) {
                            if (callback == null) {
                                return;
                            }
                            // Any non-null body goes to onSuccess whole, whatever its success flag
                            // says, so the callback has to inspect the bean itself. A null body
                            // yields the localized msg_request_error text.
                            if (orderInfoGson != null) {
                                callback.onSuccess(orderInfoGson);
                            } else if (orderInfoGson != null && !TextUtils.isEmpty(orderInfoGson.getMessage())) {
                                callback.onError(orderInfoGson.getMessage());
                            } else {
                                callback.onError(context.getString(R.string.msg_request_error));
                            }

                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            if (callback == null || context == null) {
                                return;
                            }
                            // Transport failures carry no detail to the caller, only the generic
                            // localized message.
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    });
        }

        /**
         * Claims one gift for the current member. Unlike checkGift, a reply reaches onSuccess only
         * when isSuccess is true, and the whole ReceiveSuccessBean is passed rather than its data.
         */
        public void receiveGift(final Context context, String giftId, final ReceiveSuccessCallback callback) {
            final String url = IPConfig.API_URL + receiveGiftPath;
            Map<String, String> params = new HashMap<>();
            String memberId = UserUtils.getUserId(context);
            params.put("memberId", memberId);
            // giftId is put unchanged, so a null id goes into the map as a null value and is
            // handed to OkHttpUtils as-is.
            params.put("giftId", giftId);
            final Map<String, String> paramsWrapper = addCommonParams(params);

            OkHttpUtils.post()
                    .url(url)
                    .params(paramsWrapper)
                    .build()
                    .execute(new GenericsCallback<ReceiveSuccessBean>(new JsonGenericsSerializator()) {
                        @Override
                        public void onResponse(ReceiveSuccessBean orderInfoGson, int id) {
                            if (callback == null) {
                                return;
                            }
                            // A refused claim with a non-empty server message surfaces that
                            // message. Otherwise the localized fallback is used, as in the outer
                            // module.
                            if (orderInfoGson != null && orderInfoGson.isSuccess()) {
                                callback.onSuccess(orderInfoGson);
                            } else if (orderInfoGson != null && !TextUtils.isEmpty(orderInfoGson.getMessage())) {
                                callback.onError(orderInfoGson.getMessage());
                            } else {
                                callback.onError(context.getString(R.string.msg_request_error));
                            }

                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            if (callback == null || context == null) {
                                return;
                            }
                            callback.onError(context.getString(R.string.msg_request_error));
                        }
                    });
        }
    }
}
