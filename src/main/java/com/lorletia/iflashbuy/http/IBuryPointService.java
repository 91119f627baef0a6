/*
 * Retrofit endpoints for data-collection events. Each one posts its map as form fields to a path
 * resolved against the bury-point base URL chosen in MSFHttpClient.
 */
package com.lorletia.iflashbuy.http;

import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 数据埋点API接口
 */

public interface IBuryPointService {

    /**
     * Each call here returns the server's MSFHttpResult wrapper with a String payload.
     */
    @FormUrlEncoded
    @POST("updateDataTime")
    Observable<MSFHttpResult<String>> updateDataTime(@FieldMap Map<String, String> params);

    /* 更新openapp数据*/
    @FormUrlEncoded
    @POST("openApp")
    Observable<MSFHttpResult<String>> openApp(@FieldMap Map<String, String> params);

    /* 更新数据统计 */
    @FormUrlEncoded
    @POST("sendData")
    Observable<MSFHttpResult<String>> sendData(@FieldMap Map<String, String> params);
}
