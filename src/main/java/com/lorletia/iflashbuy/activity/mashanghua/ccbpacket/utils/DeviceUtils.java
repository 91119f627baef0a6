package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识（ANDROID_ID，无需权限），取不到时为空串
     */
    public static String getHardwareSn(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
