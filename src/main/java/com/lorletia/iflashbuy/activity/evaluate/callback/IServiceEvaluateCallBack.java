/*
 * Receives the service-evaluation response entity, or the error that stopped the request.
 */
package com.lorletia.iflashbuy.activity.evaluate.callback;

import com.lorletia.iflashbuy.entity.BaseEntity;

public interface IServiceEvaluateCallBack {
    void onServiceEvaluateLoaded(BaseEntity data);
    void onError(Throwable e);
}
