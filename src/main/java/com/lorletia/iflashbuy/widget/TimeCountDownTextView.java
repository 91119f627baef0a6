package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lorletia.module.mashanghua.R;

/**
 * 获取短信验证码的倒计时按钮：倒计时中每秒显示剩余秒数，结束时回调 onCountDownFinishListener
 * （页面在回调里恢复文字、重新启用按钮）。
 */
public class TimeCountDownTextView extends AppCompatTextView {

    /** 默认倒计时 60 秒 */
    private long countDownTimes = 60 * 1000L;
    private CountDownTimer timer;
    private onCountDownFinishListener onCountDownFinishListener;

    public TimeCountDownTextView(Context context) {
        super(context);
    }

    public TimeCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCountDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 倒计时总时长（毫秒）
     */
    public void setCountDownTimes(long countDownTimes) {
        this.countDownTimes = countDownTimes;
    }

    /**
     * 开始倒计时，正在进行的倒计时重新开始
     */
    public void startCountDown() {
        cancelTimer();
        setText(getContext().getString(R.string.v_count_down_seconds, countDownTimes / 1000));
        timer = new CountDownTimer(countDownTimes, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 向上取整，避免 59.9 秒显示为 59
                setText(getContext().getString(R.string.v_count_down_seconds, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                timer = null;
                if (onCountDownFinishListener != null) {
                    onCountDownFinishListener.onFinish();
                } else {
                    setText(R.string.again_send);
                    setEnabled(true);
                }
            }
        };
        timer.start();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 页面关闭时停止计时，避免回调到已销毁的页面
        cancelTimer();
        super.onDetachedFromWindow();
    }

    public void setOnCountDownFinishListener(onCountDownFinishListener listener) {
        this.onCountDownFinishListener = listener;
    }

    /**
     * 倒计时结束的回调
     */
    public interface onCountDownFinishListener {
        void onFinish();
    }
}
