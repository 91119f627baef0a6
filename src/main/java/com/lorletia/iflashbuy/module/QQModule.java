/*
 * Enum singleton that fetches a QQ union ID for an access token through MSFHttpClient and reports
 * the result to a listener.
 */
package com.lorletia.iflashbuy.module;

import com.lorletia.iflashbuy.entity.QQUnionIdEntity;
import com.lorletia.iflashbuy.http.MSFHttpClient;
import com.lorletia.iflashbuy.http.RxSchedulerHelper;
import com.lorletia.iflashbuy.module.callback.IMSFRequestListener;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public enum QQModule {
    INSTANCE;

    /**
     * Sends access_token with unionid set to "1" and applies RxSchedulerHelper's io-to-main
     * transformer. Disposing the returned Disposable stops delivery to the listener.
     */
    public Disposable getUnionId(String accessToken, IMSFRequestListener<QQUnionIdEntity> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("unionid", String.valueOf(1));
        return MSFHttpClient.INSTANCE.getUnionId()
                .fetchUnionId(params)
                .compose(RxSchedulerHelper.ioToMainTransformer())
                .subscribe(listener::onSuccess, listener::onError);
    }
}
