/*
 * Delivers a loaded refund detail, or signals failure without any message.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.RefundDetail;

public interface RefundDetailCallback {
    void onDetailLoaded(RefundDetail detail);
    void onDetailError();
}
