package com.lorletia.iflashbuy.module.callback.order;

import com.lorletia.iflashbuy.entity.order.OrderInfo;

import java.util.List;

public interface OrderListCallback {
    /**
     * Both methods carry the order list type that was requested, so the caller can match results
     * to requests.
     */
    void onSuccess(int type, List<OrderInfo> orderList);
    void onError(int type, String msg);
}
