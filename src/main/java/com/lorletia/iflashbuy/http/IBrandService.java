package com.lorletia.iflashbuy.http;

import com.lorletia.iflashbuy.entity.home.rec.meta.FoucsBanner;
import com.lorletia.iflashbuy.entity.oversea.bean.BrandInfoBean;
import com.lorletia.iflashbuy.entity.oversea.bean.BrandTypeBean;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 海外购模块接口
 */

public interface IBrandService {
    /**
     * 获取品牌分类信息 API
     */
    @FormUrlEncoded
    @POST("brandSpecial/list")
    Observable<MSFHttpResult<List<BrandTypeBean>>> getBrandTypes(@FieldMap Map<String, String> params);

    /**
     * 获取品牌详情信息 API
     */
    @FormUrlEncoded
    @POST("brandSpecial/info")
    Observable<MSFHttpResult<BrandInfoBean>> getBrandInfo(@FieldMap Map<String, String> params);

    /**
     * 获取轮播图信息 API
     */
    @FormUrlEncoded
    @POST("international/getOnlineViewpagerType")
    Observable<MSFHttpResult<List<FoucsBanner>>> getFocusBanners(@FieldMap Map<String, String> params);
}
