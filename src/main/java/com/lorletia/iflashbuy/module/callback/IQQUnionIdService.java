/*
 * Retrofit service with one GET to the relative path me, resolved against the client's base URL,
 * sending the map entries as query parameters and emitting a QQUnionIdEntity.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.QQUnionIdEntity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface IQQUnionIdService {
    @GET("me")
    Observable<QQUnionIdEntity> fetchUnionId(@QueryMap() Map<String, String> params);
}
