/*
 * Declares Retrofit endpoints for evaluations. Each method posts its map as form-encoded fields to
 * a path relative to the Retrofit base URL. Each returns an RxJava Observable of MSFHttpResult
 * that wraps the typed payload. Nothing is sent until the Observable is subscribed.
 */
package com.lorletia.iflashbuy.activity.evaluate.service;

import com.lorletia.iflashbuy.entity.evaluate.EvaluateCenterBean;
import com.lorletia.iflashbuy.entity.evaluate.ProductInfoEvaluateBean;
import com.lorletia.iflashbuy.entity.evaluate.SeeEvaluateBean;
import com.lorletia.iflashbuy.entity.oversea.bean.BrandInfoBean;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IEvaluateService {
    /**
     * Sends a customer-service rating; the wrapped payload here is only a plain string, not a
     * bean.
     */
    @FormUrlEncoded
    @POST("chat/customerService/savaCustomerServiceComment")
    Observable<MSFHttpResult<String>> saveCustomerServiceComment(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/getCommentsByProductId")
    Observable<MSFHttpResult<ProductInfoEvaluateBean>> getProductEvaluations(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/commentList")
    Observable<MSFHttpResult<EvaluateCenterBean>> getEvaluationList(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("comment/getCommentDetail")
    Observable<MSFHttpResult<SeeEvaluateBean>> getEvaluationDetail(@FieldMap Map<String, String> params);
    /**
     * Submits a product comment; the wrapped payload is read as a BrandInfoBean.
     */
    @FormUrlEncoded
    @POST("comment/saveComment")
    Observable<MSFHttpResult<BrandInfoBean>> saveComment(@FieldMap Map<String, String> params);
}
