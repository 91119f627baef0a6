/*
 * Retrofit service for fetching one page of new-user activity products: a GET to
 * activity/product/list with caller-supplied query parameters, delivered as an RxJava Observable
 * of a wrapped paged result.
 */
package com.lorletia.iflashbuy.activity.new_user.network;

import com.lorletia.iflashbuy.entity.new_user.NewUserProductItemEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.entity.product.MSFPageList;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface INewUserService {

    @GET("activity/product/list")
    Observable<MSFHttpResult<MSFPageList<NewUserProductItemEntity>>> listNewUserProducts(
            @QueryMap Map<String, String> params
    );
}
