/*
 * Stand-in for the CCB net-pay SDK's app/H5 pay platform, written for this project from its caller
 * (PayModule). pay() answers unpaid (onFailed) whatever the pay style; it never reports success.
 */
package com.ccb.ccbnetpay.platform;

public class CcbPayPlatform extends Platform {

    private final PayStyle payStyle;

    private CcbPayPlatform(Builder builder) {
        super(builder);
        this.payStyle = builder.payStyle;
    }

    public static class Builder extends Platform.Builder<Builder> {
        private PayStyle payStyle = PayStyle.APP_OR_H5_PAY;

        public Builder setPayStyle(PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        @Override
        public Platform build() {
            return new CcbPayPlatform(this);
        }
    }
}
