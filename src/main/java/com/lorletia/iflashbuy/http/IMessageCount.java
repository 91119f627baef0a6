/*
 * Retrofit endpoint that posts form parameters to message/totalCount and gets the count back as a
 * String in MSFHttpResult.
 */
package com.lorletia.iflashbuy.http;

import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IMessageCount {

    @FormUrlEncoded
    @POST("message/totalCount")
    Observable<MSFHttpResult<String>> getTotalCount(@FieldMap Map<String, String> params);
}
