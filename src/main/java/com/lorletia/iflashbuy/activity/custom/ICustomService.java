package com.lorletia.iflashbuy.activity.custom;

import com.lorletia.iflashbuy.entity.custom.CustomListEntity;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 专题资源定义接口
 */
public interface ICustomService {
    /**
     * 根据id获取内容
     */
    @GET("indexpage/getCmsPageInfo")
    Observable<MSFHttpResult<CustomListEntity>> getCustomPage(@QueryMap Map<String, String> params);

    /**
     * 根据itemId获取产品列表
     */
    @POST("product/productIds")
    @FormUrlEncoded
    Observable<MSFHttpResult<List<HomeSingleGood>>> getProductsByIds(@FieldMap Map<String, String> params);

}
