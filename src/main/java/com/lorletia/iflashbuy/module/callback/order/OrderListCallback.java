package com.lorletia.iflashbuy.module.callback.order;

import com.lorletia.iflashbuy.entity.order.OrderInfo;

import java.util.List;

public interface OrderListCallback {
    /**
     * Both methods carry paramFlag so the caller can match results to requests.
     */
    void onSuccess(int paramFlag, List<OrderInfo> orderList);
    void onError(int paramFlag, String msg);
}
