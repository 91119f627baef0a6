/*
 * Stand-in for the Weibo share/auth SDK (old API), written for this project from its callers
 * (SinaWeiboUtils, ShareActivity, ShareImageActivity). An image part of a share message.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        this.image = bitmap;
    }
}
