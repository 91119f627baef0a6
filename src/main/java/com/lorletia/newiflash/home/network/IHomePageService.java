/*
 * Retrofit service for the home page endpoints, each returning an Observable of an MSFHttpResult
 * around its payload. The four GET methods put the parameter map in the query string, while
 * fetchEffectiveActivity sends it as a form-encoded POST body. Paths are relative to the base URL
 * of the Retrofit instance that creates this service.
 */
package com.lorletia.newiflash.home.network;

import com.lorletia.iflashbuy.entity.category.CategoryProductList;
import com.lorletia.iflashbuy.entity.home.EffectiveActivityEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.newiflash.home.entity.HomeInfoList;
import com.lorletia.newiflash.home.entity.HomeTabsList;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IHomePageService {
    /**
     * Takes the page under key id, while fetchPageInfoByType takes key type; both return the same
     * HomeInfoList payload.
     */
    @GET("indexpage/getPageInfo")
    Observable<MSFHttpResult<HomeInfoList>> fetchPageInfo(@QueryMap Map<String, String> params);

    @GET("indexpage/getProductsByValueId")
    Observable<MSFHttpResult<CategoryProductList>> fetchProductsByValueId(@QueryMap Map<String, String> params);

    @GET("indexpage/getPageInfoByType")
    Observable<MSFHttpResult<HomeInfoList>> fetchPageInfoByType(@QueryMap Map<String, String> params);

    @GET("indexpage/getSlideChar")
    Observable<MSFHttpResult<List<HomeTabsList>>> fetchSlideChars(@QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("index/effectiveActivity")
    Observable<MSFHttpResult<EffectiveActivityEntity>> fetchEffectiveActivity(@FieldMap Map<String, String> params);

}
