/*
 * Stand-in for the CCB net-pay SDK's Union pay platform, written for this project from its caller
 * (PayModule). pay() answers unpaid (onFailed); it never reports success.
 */
package com.ccb.ccbnetpay.platform;

public class CcbPayUnionPlatform extends Platform {

    private CcbPayUnionPlatform(Builder builder) {
        super(builder);
    }

    public static class Builder extends Platform.Builder<Builder> {
        @Override
        public Platform build() {
            return new CcbPayUnionPlatform(this);
        }
    }
}
