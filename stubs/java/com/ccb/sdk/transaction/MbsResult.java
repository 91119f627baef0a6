/*
 * Stand-in for the CCB bank SDK's raw transaction result, written for this project from its caller
 * (SJSW01Response): response code, message text and connection error.
 */
package com.ccb.sdk.transaction;

public class MbsResult {

    private final int responseCode;
    private final String strContent;
    private final Exception connExp;

    public MbsResult(int responseCode, String strContent, Exception connExp) {
        this.responseCode = responseCode;
        this.strContent = strContent;
        this.connExp = connExp;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getStrContent() {
        return strContent;
    }

    public Exception getConnExp() {
        return connExp;
    }
}
