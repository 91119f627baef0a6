/*
 * Retrofit service declaring two form-encoded POST calls resolved against the client's base URL.
 * Each sends a caller-built map as form fields and returns an RxJava Observable emitting an
 * MSFHttpResult wrapping the parsed body. The request is only sent once the Observable is
 * subscribed.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.login.VerifyCodeEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILoginService {
    @FormUrlEncoded
    @POST("customer/autoLoginRegister")
    Observable<MSFHttpResult<UserInfo>> requestAutoLoginRegister(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("customer/getMobileVerifyCode")
    Observable<MSFHttpResult<VerifyCodeEntity>> requestMobileVerifyCode(@FieldMap Map<String, String> params);
}
