/*
 * Stand-in for the CCB bank SDK's transaction response, written for this project from its caller
 * (SJSW01Response). No bank message can be read here: parseNormal refuses every result.
 */
package com.ccb.sdk.transaction;

import com.ccb.sdk.SdkException;

public class OutreachResponse {

    public <T> T parseNormal(MbsResult mbsResult) throws SdkException {
        throw new SdkException("SDK_UNAVAILABLE", "建行服务不可用");
    }
}
