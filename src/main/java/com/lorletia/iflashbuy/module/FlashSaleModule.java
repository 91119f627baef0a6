/*
 * Loads the flash-sale activity and its product pages with GET requests through OkHttpUtils. Each
 * method joins IPConfig.API_URL with one path constant and passes its parameters through
 * addCommonParams from AbsModule. The response is parsed into an info type by
 * JsonGenericsSerializator. The anonymous GenericsCallback then turns it into exactly one
 * onSuccess or onError call on the caller's callback. The methods return nothing, and the outcome
 * arrives only through that callback.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.entity.flashsale.ByFlashSaleIdInfo;
import com.lorletia.iflashbuy.entity.flashsale.FlashSalesInfo;
import com.lorletia.iflashbuy.module.callback.flashsale.ByFlashSaleIdCallBack;
import com.lorletia.iflashbuy.module.callback.flashsale.IntradayActivityCallBack;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 今日秒杀
 */

public class FlashSaleModule extends AbsModule {
    /**
     * Relative paths, appended to IPConfig.API_URL when each request is built.
     */
    private static final String INTRADAY_ACTIVITY_PATH = "/front/api/v1/flashSales/getIntradayActivity";

    private static final String PRODUCT_LIST_BY_FLASH_SALE_ID_PATH = "/front/api/v1/flashSales/getProductListByFlashSaleId";


    /**
     * 获取秒殺商品
     */
    public void loadProductsByFlashSaleId(final Context context, int activityId, int currentPage, int pageSize, final ByFlashSaleIdCallBack callback) {
        String productUrl = IPConfig.API_URL + PRODUCT_LIST_BY_FLASH_SALE_ID_PATH;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("activityId", String.valueOf(activityId));
        paramsMap.put("page", "" + currentPage);
        paramsMap.put("pageSize", "" + pageSize);
        // The map returned by addCommonParams is the one attached to the request as query
        // parameters.
        Map<String, String> tempParamsMap = addCommonParams(paramsMap);
        OkHttpUtils.get().url(productUrl).params(tempParamsMap).build().execute(new GenericsCallback<ByFlashSaleIdInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(ByFlashSaleIdInfo response, int id) {
                // A null callback makes the response a no-op. The request is still sent.
                if (callback == null) {
                    return;
                }
                // Three outcomes: success passes the parsed object; a failure with a non-empty
                // server message passes that message; anything else, including a null response,
                // passes the generic msg_error string.
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response);
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    callback.onError(response.getMessage());
                } else {
                    callback.onError(context.getString(R.string.msg_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport or parsing failure yields the msg_request_error string. Nothing is
                // reported when either the callback or the context is null.
                if (callback != null && context != null) {
                    callback.onError(context.getString(R.string.msg_request_error));
                }
            }
        });
    }

    /**
     * 获取当日秒杀专场
     */
    public void loadIntradayActivity(final Context context, boolean isInternational, final IntradayActivityCallBack callback) {
        String intradayActivityUrl = IPConfig.API_URL + INTRADAY_ACTIVITY_PATH;
        Map<String, String> params = new HashMap<String, String>();
        // The boolean travels as "1" for true and "0" for false.
        params.put("isInternational", isInternational ? "1" : "0");
        Map<String, String> paramsMap = addCommonParams(params);
        OkHttpUtils.get().url(intradayActivityUrl).params(paramsMap).build().execute(new GenericsCallback<FlashSalesInfo>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(FlashSalesInfo response, int id) {
                if (callback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(response);
                } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    callback.onError(response.getMessage());
                } else {
                    callback.onError(context.getString(R.string.msg_error));
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null && context != null) {
                    callback.onError(context.getString(R.string.msg_request_error));
                }
            }
        });
    }
}
