/*
 * Subscribes the fragment to the shared NotificationCenter while resumed and unsubscribes it on
 * stop, so subclasses receive notifications only between onResume and onStop.
 */
package com.lorletia.iflashbuy.chat.activity.base;

import android.support.v4.app.Fragment;

import com.lorletia.iflashbuy.framework.NotificationCenter;

/**
 * @desc 聊天Fragment基类，可见时注册通知观察者，停止时注销
 */
public class ChatBaseFragment extends Fragment {


    @Override
    public void onResume() {
        super.onResume();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        NotificationCenter.INSTANCE.removeObserver(this);
    }
}
