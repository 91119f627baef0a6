/*
 * Callback that delivers the nested OrderDetailInfo.OrderDetail object on success, or an error
 * message string on failure.
 */
package com.lorletia.iflashbuy.module.callback.order;

import com.lorletia.iflashbuy.entity.order.OrderDetailInfo;

public interface OrderDetailCallback {

    void onSuccess( OrderDetailInfo.OrderDetail orderDetail);
    void onError(String msg);
}
