/*
 * Stand-in for the Weibo share/auth SDK (old API), written for this project from its callers
 * (SinaWeiboUtils, ShareActivity, ShareImageActivity). A media part of a share message: id, title, description, link and thumbnail.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }
}
