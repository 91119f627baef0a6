/*
 * Delivers the loaded refund types, or a failure signal that carries no message.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.RefundType;

import java.util.List;

public interface RefundTypeListCallback {
    void onTypesLoaded(List<RefundType> types);
    void onTypesError();
}
