/*
 * Stand-in for the CCB net-pay SDK's pay platform, written for this project from its callers
 * (PayModule). No bank can be reached here: pay() answers the listener's onFailed with an unpaid
 * result and never reports success.
 */
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public abstract class Platform {

    public enum PayStyle {
        APP_PAY, H5_PAY, APP_OR_H5_PAY
    }

    /** The answer every stand-in platform gives: not paid. */
    public static final String UNPAID_RESULT = "{\"SUCCESS\":\"false\",\"ERRCODE\":\"\",\"ERRMSG\":\"建行支付服务不可用，未支付\"}";

    protected final Activity activity;
    protected final CcbPayResultListener listener;
    protected final String params;

    protected Platform(Builder<?> builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.params = builder.params;
    }

    public void pay() {
        reportUnpaid(listener);
    }

    static void reportUnpaid(final CcbPayResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(UNPAID_RESULT);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        Activity activity;
        CcbPayResultListener listener;
        String params;

        public B setActivity(Activity activity) {
            this.activity = activity;
            return (B) this;
        }

        public B setListener(CcbPayResultListener listener) {
            this.listener = listener;
            return (B) this;
        }

        public B setParams(String params) {
            this.params = params;
            return (B) this;
        }

        public abstract Platform build();
    }
}
