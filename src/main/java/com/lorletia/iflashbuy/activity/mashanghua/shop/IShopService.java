package com.lorletia.iflashbuy.activity.mashanghua.shop;

import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * @Description 店铺服务
 */
public interface IShopService {

    /**
     * 获取店铺CMS页面信息
     */
    @FormUrlEncoded
    @POST("indexpage/getStoreCmsPageInfo")
    Observable<MSFHttpResult<ShopEntity>> fetchStoreCmsPageInfo(
            @FieldMap Map<String, String> params);



}
