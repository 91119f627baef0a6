/*
 * Delivers an express trace together with its refund number, or an error message.
 */
package com.lorletia.newiflash.returns.callback;

import com.lorletia.newiflash.returns.entity.order.ExpressTrace;

public interface ExpressTraceCallback {
    void onTraceLoaded(String refundNum, ExpressTrace trace);
    void onTraceError(String s);
}
