package com.lorletia.iflashbuy.widget.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * 限时抢购的倒计时：按剩余毫秒数每秒显示“时:分:秒”，到 0 时显示 00:00:00
 */
public class CountDownView extends AppCompatTextView {

    private CountDownTimer timer;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 从剩余 millis 毫秒开始倒计时，重复调用会重新开始
     */
    public void setHourtMinuteAddsSecond(long millis) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText(format(millis));
        if (millis <= 0) {
            return;
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                setText(format(0));
                timer = null;
            }
        };
        timer.start();
    }

    /**
     * 毫秒转“时:分:秒”，例如 90061000 为 25:01:01
     */
    static String format(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
