/*
 * Stand-in for the Weibo share/auth SDK (old API), written for this project from its callers
 * (SinaWeiboUtils, ShareActivity, ShareImageActivity). The request that shares one message.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
