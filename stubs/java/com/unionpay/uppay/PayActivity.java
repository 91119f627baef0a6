/*
 * Stand-in for the UnionPay payment screen, written for this project from its callers (the
 * screens that call UPPayAssistEx.startPayByJAR). No UnionPay service can be reached here: it
 * answers at once with pay_result "cancel" and closes.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
