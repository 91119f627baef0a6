/*
 * Stand-in for the UnionPay payment SDK, written for this project from its callers
 * (BrowserActivity, BrowserFragment, ShoppingCarActivity). It opens the stand-in pay screen
 * (uppay.PayActivity) for result with request code 10, and that screen answers "cancel": nothing
 * is paid and success is never reported.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    public static int startPayByJAR(Context context, Class<?> payActivity, String spId, String sysProvider,
                                    String orderInfo, String mode) {
        Intent intent = new Intent(context, payActivity);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return 0;
    }
}
