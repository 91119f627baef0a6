/*
 * Retrofit service with one POST call to pay/getETCPopup. The params map is sent as URL query
 * parameters, not as a request body, and the RxJava Observable emits the EtcDataEntity inside an
 * MSFHttpResult wrapper.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.EtcDataEntity;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface IEtcDataService {
    @POST("pay/getETCPopup")
    Observable<MSFHttpResult<EtcDataEntity>> requestEtcPopup(@QueryMap Map<String, String> params);
}
