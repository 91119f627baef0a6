/*
 * Stand-in for the Weibo share/auth SDK (old API), written for this project from its callers
 * (SinaWeiboUtils, ShareActivity, ShareImageActivity). The Weibo app's answer to a share: errCode 0 shared, 1 cancelled, 2 failed.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
    public String transaction;
}
