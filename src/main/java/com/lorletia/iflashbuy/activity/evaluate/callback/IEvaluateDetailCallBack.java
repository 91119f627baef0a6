/*
 * Receives a loaded evaluation detail, or the error that stopped loading it.
 */
package com.lorletia.iflashbuy.activity.evaluate.callback;

import com.lorletia.iflashbuy.entity.evaluate.SeeEvaluateBean;

public interface IEvaluateDetailCallBack {
    void onDetailLoaded(SeeEvaluateBean entity);
    void onError(Throwable e);
}
