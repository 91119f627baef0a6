/*
 * Delivers an order detail together with its order number, or an error message.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.order.OrderDetail;

public interface OrderInfoCallback {
    void onOrderLoaded(String orderNum, OrderDetail detail);
    void onOrderError(String s);
}
