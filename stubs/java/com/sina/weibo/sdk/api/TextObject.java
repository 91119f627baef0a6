/*
 * Stand-in for the Weibo share/auth SDK (old API), written for this project from its callers
 * (SinaWeiboUtils, ShareActivity, ShareImageActivity). A share message part: its text.
 */
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
