/*
 * Single-method callback that is handed an image URL string when a head image update is reported.
 */
package com.lorletia.iflashbuy.activity.main.callback;

/**
 * 用户头像更新后回调接口
 */
public interface UserHeadImageListener {
    void onHeadImageUpdated(String imageUrl);
}
