/*
 * Retrofit service for share data. Each method turns a map of string parameters into one HTTP
 * request and returns an RxJava Observable that emits an MSFHttpResult wrapping the typed body.
 */
package com.lorletia.iflashbuy.module.callback.share;

import com.lorletia.iflashbuy.entity.ShareImageEntity;
import com.lorletia.iflashbuy.entity.ShareRequestBean;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IShareService {

    /**
     * Retrofit requires FormUrlEncoded whenever FieldMap is used, so the map entries go into the
     * POST body as form fields.
     */
    @FormUrlEncoded
    @POST("share/findShareConfigByUrl")
    Observable<MSFHttpResult<ShareRequestBean>> findShareConfigByUrl(@FieldMap Map<String, String> map);

    /**
     * A GET request cannot carry form fields, so this call sends its map as URL query parameters
     * through QueryMap.
     */
    @GET("product/getProductShareImg")
    Observable<MSFHttpResult<ShareImageEntity>> fetchProductShareImg(@QueryMap Map<String, String> map);

    // 获取分享配置详情
    @FormUrlEncoded
    @POST("activity/share/getActivityShare")
    Observable<MSFHttpResult<ShareRequestBean>> getActivityShare(@FieldMap Map<String, String> map);

    //获取拼团的分享配置详情
    @FormUrlEncoded
    @POST("activity/share/getFightGroupsShare")
    Observable<MSFHttpResult<ShareRequestBean>> getFightGroupsShare(@FieldMap Map<String, String> map);


}
