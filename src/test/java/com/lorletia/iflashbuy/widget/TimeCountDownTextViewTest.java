package com.lorletia.iflashbuy.widget;

import android.app.Activity;
import android.app.Application;

import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 短信验证码倒计时: 倒计时中每秒显示剩余秒数、按钮不可用, 60 秒后回调让页面恢复文字并重新启用
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeCountDownTextViewTest {

    @Test
    public void countdownShowsSecondsThenFinishListenerReenablesButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeCountDownTextView countDown = new TimeCountDownTextView(activity);
        activity.setContentView(countDown);
        // 与登录、注册页相同的结束回调
        countDown.setOnCountDownFinishListener(() -> {
            countDown.setText(R.string.again_send);
            countDown.setEnabled(true);
        });

        countDown.setCountDownTimes(60 * 1000L);
        countDown.startCountDown();
        countDown.setEnabled(false);
        assertEquals("60秒后重发", countDown.getText().toString());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("40秒后重发", countDown.getText().toString());
        assertFalse(countDown.isEnabled());

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertTrue(countDown.isEnabled());
        assertEquals("重新发送", countDown.getText().toString());
    }
}
