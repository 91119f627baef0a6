/*
 * Callback for one request: onSuccess receives the whole MSFHttpResult wrapper carrying BabyInfo,
 * and onError receives the raised Throwable.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.chat.BabyInfo;
import com.lorletia.iflashbuy.entity.oversea.bean.MSFHttpResult;

public interface BabyCallBack {

    void onSuccess(MSFHttpResult<BabyInfo> result);

    void onError(Throwable value);
}
