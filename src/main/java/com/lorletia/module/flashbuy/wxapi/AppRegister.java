/*
 * A broadcast receiver whose onReceive has an empty body, so any broadcast delivered to it has no
 * effect.
 */
package com.lorletia.module.flashbuy.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 获取广播注册
 *
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
