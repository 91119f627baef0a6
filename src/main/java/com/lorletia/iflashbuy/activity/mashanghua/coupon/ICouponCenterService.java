/*
 * Retrofit declaration of a form-encoded POST to coupon/couponCenter. Each map entry is sent as a
 * form field, and the reply arrives as an RxJava Observable of MSFHttpResult wrapping
 * CouponCenterInfo.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon;

import com.lorletia.iflashbuy.entity.coupon.CouponCenterInfo;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ICouponCenterService
{
    @FormUrlEncoded
    @POST("coupon/couponCenter")
    Observable<MSFHttpResult<CouponCenterInfo>> getCouponCenter(@FieldMap Map<String, String> params);

}
