/*
 * Retrofit endpoints under the main API base URL. Each call posts its map as form-encoded fields
 * and returns the reply wrapped in MSFHttpResult.
 */
package com.lorletia.iflashbuy.http;

import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.entity.point.ActivityStatuEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ITrackingInfoService {

    @FormUrlEncoded
    @POST("act/trackingInfo")
    Observable<MSFHttpResult<String>> getTrackingInfo(@FieldMap Map<String, String> params);

    /* 判断用户是不是首次付款*/
    @FormUrlEncoded
    @POST("customer/isFirstPay")
    Observable<MSFHttpResult<ActivityStatuEntity>> isFirstPay(@FieldMap Map<String, String> params);

    /* 数据统计接口 */
    @FormUrlEncoded
    @POST("resource/statistics/logWrite")
    Observable<MSFHttpResult<String>> writeStatistics(@FieldMap Map<String, String> params);

    /**
     * As with the other calls here, the map's entries become the form body; only isFirstPay
     * returns a typed entity instead of a String.
     */
    @FormUrlEncoded
    @POST("customer/openappIdentity")
    Observable<MSFHttpResult<String>> reportOpenAppIdentity(@FieldMap Map<String, String> params);
}
