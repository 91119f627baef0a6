/*
 * Callback that delivers a loaded QueryStatusNativeInfo, with a separate method for error
 * messages.
 */
package com.lorletia.iflashbuy.module.callback.pay;

import com.lorletia.iflashbuy.entity.order.QueryStatusNativeInfo;

public interface QueryStatusNativeCallback {
    void onStatusLoaded(QueryStatusNativeInfo queryStatusNativeInfo);

    void onError(String msg);
}
