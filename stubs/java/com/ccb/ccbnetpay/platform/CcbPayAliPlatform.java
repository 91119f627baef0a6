/*
 * Stand-in for the CCB net-pay SDK's Ali pay platform, written for this project from its caller
 * (PayModule). pay() answers unpaid (onFailed); it never reports success.
 */
package com.ccb.ccbnetpay.platform;

public class CcbPayAliPlatform extends Platform {

    private CcbPayAliPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {
        @Override
        public Platform build() {
            return new CcbPayAliPlatform(this);
        }
    }
}
