package com.lorletia.iflashbuy.framework;

import android.os.Looper;

import com.lorletia.iflashbuy.module.callback.user.LoginoutCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 模块通过 getObserver(回调类型) 发出的结果，在主线程送到登记了该类型的界面；注销后不再送达
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NotificationCenterTest {

    static class Screen implements LoginoutCallback {
        final List<String> received = new ArrayList<>();

        @Override
        public void onSuccess() {
            received.add("success");
        }

        @Override
        public void onFailure(String result) {
            received.add("failure:" + result);
        }
    }

    @Test
    public void deliversToRegisteredObserversUntilRemoved() {
        Screen registeredFirst = new Screen();
        NotificationCenter.INSTANCE.addObserver(registeredFirst);
        // 模块在界面登记之后才登记回调类型（LoginModule.setContext），两种先后都要送达
        NotificationCenter.INSTANCE.addCallbacks(LoginoutCallback.class);
        Screen registeredLater = new Screen();
        NotificationCenter.INSTANCE.addObserver(registeredLater);
        Object otherScreen = new Object();
        NotificationCenter.INSTANCE.addObserver(otherScreen);

        NotificationCenter.INSTANCE.getObserver(LoginoutCallback.class).onFailure("网络错误");
        // 分发排到主线程执行
        assertEquals(0, registeredFirst.received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failure:网络错误]", registeredFirst.received.toString());
        assertEquals("[failure:网络错误]", registeredLater.received.toString());

        NotificationCenter.INSTANCE.removeObserver(registeredFirst);
        NotificationCenter.INSTANCE.getObserver(LoginoutCallback.class).onSuccess();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[failure:网络错误]", registeredFirst.received.toString());
        assertEquals("[failure:网络错误, success]", registeredLater.received.toString());

        NotificationCenter.INSTANCE.removeObserver(registeredLater);
        NotificationCenter.INSTANCE.removeObserver(otherScreen);
    }
}
