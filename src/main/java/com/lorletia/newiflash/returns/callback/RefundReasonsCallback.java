/*
 * Delivers the loaded refund reasons, or signals failure without any message.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.RefundReason;

import java.util.List;

public interface RefundReasonsCallback {
    void onReasonsLoaded(List<RefundReason> reasons);
    void onReasonsError();
}
