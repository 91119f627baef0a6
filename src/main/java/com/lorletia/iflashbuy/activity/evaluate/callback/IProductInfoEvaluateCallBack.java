/*
 * Receives a product's loaded evaluations, or the error that stopped loading them.
 */
package com.lorletia.iflashbuy.activity.evaluate.callback;

import com.lorletia.iflashbuy.entity.evaluate.ProductInfoEvaluateBean;

public interface IProductInfoEvaluateCallBack {
    void onProductEvaluateLoaded(ProductInfoEvaluateBean entity);
    void onError(Throwable e);
}
