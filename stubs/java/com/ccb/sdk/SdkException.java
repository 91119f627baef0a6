/*
 * Stand-in for the CCB bank SDK's error, written for this project from its callers (CCBModule,
 * SJSW01Response): a message with the bank's error code.
 */
package com.ccb.sdk;

public class SdkException extends Exception {

    private final String code;

    public SdkException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
