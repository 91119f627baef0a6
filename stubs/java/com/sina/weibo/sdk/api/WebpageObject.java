/*
 * Stand-in for the Weibo share/auth SDK (old API), written for this project from its callers
 * (SinaWeiboUtils, ShareActivity, ShareImageActivity). A web page part of a share message.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
