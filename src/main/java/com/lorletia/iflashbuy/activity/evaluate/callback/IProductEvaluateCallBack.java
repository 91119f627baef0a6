/*
 * Receives the loaded evaluation-center list data, or the error that stopped the load.
 */
package com.lorletia.iflashbuy.activity.evaluate.callback;

import com.lorletia.iflashbuy.entity.evaluate.EvaluateCenterBean;

public interface IProductEvaluateCallBack {
    void onEvaluateListLoaded(EvaluateCenterBean data);
    void onError(Throwable e);
}
