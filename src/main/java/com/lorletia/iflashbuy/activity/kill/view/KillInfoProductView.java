/*
 * Shows the product header of a bargain detail: the image, the name, a sold-over-total count, and
 * either an expiry countdown or an expired notice. setData replaces any running CountDownTimer
 * with a new one built from the bargain's end and current times. updateCountdownText renders each
 * tick as hours, minutes and seconds, and the owner stops the ticking with cancelCountDown.
 */
package com.lorletia.iflashbuy.activity.kill.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorletia.iflashbuy.activity.kill.entity.Bargain;
import com.lorletia.module.mashanghua.R;

public class KillInfoProductView extends LinearLayout
{
    ImageView productImage;
    TextView productName;
    TextView timeText;
    TextView expiredText;
    TextView killCountView;
    TextView killCountValue;
    CountDownTimer countDownTimer;
    ImageView statusImage;

    Bargain bargain;

    public KillInfoProductView(Context context)
    {
        this(context, null);
    }

    public void setData(Bargain bargain)
    {
        Glide.with(getContext()).load(bargain.getProductImg()).into(productImage);
        productName.setText(bargain.getProductName());

        // Rendered as sold over total, so 3 and 10 give "3/10".
        killCountValue.setText(String.format("%d/%d", bargain.getHadSold(), bargain.getActProductNum()));


        // Status 2 hides the countdown and shows the expired text and the status image; any other
        // status shows the countdown text.
        if(bargain.getStatus() == 2)
        {
            timeText.setVisibility(GONE);
            expiredText.setVisibility(VISIBLE);
            expiredText.setText("砍价过期,订单未成交");
            statusImage.setVisibility(VISIBLE);
        }
        else
        {
            timeText.setVisibility(VISIBLE);
            expiredText.setVisibility(GONE);
            statusImage.setVisibility(GONE);
        }



        this.bargain = bargain;

        // The old timer is cancelled before a new one starts, so rebinding never leaves two timers
        // writing to timeText.
        cancelCountDown();
        // CountDownTimer treats this difference as milliseconds. At zero or below no timer starts,
        // and timeText keeps its earlier content.
        long time = bargain.getEndTime() - bargain.getCurrentTime();
        if(time > 0)
        {
            countDownTimer = new CountDownTimer(time, 1000)
            {
                @Override
                public void onFinish()
                {
                    // The last tick can fire with less than a whole second left, so onFinish
                    // writes 00:00:00 explicitly.
                    updateCountdownText(0);
                    if (countDownTimer != null)
                    {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished)
                {
                    updateCountdownText(millisUntilFinished);
                }
            }.start();
        }
    }

    public KillInfoProductView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kill_info_product_view, this);
        productImage = findViewById(R.id.iv_product);
        productName = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        expiredText = findViewById(R.id.tv_status_gq);
        killCountView = findViewById(R.id.tv_kill_count);
        killCountValue = findViewById(R.id.tv_kill_count);
        statusImage = findViewById(R.id.iv_status);
    }

    public void cancelCountDown()
    {
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Splits the remaining time into zero-padded fields: 3,725,000 ms is 3725 s, which gives
     * 01:02:05. Hours are not wrapped at 24, so 100 hours prints as 100.
     */
    private void updateCountdownText(long millisUntilFinished)
    {
        long totalSeconds = millisUntilFinished / 1000;
        int hours = (int) (totalSeconds / 3600);
        int minutes = (int) (totalSeconds % 3600 / 60);
        int seconds = (int) (totalSeconds % 60);
        String hourText;
        if (hours < 10)
        {
            hourText = "0" + hours;
        }
        else
        {
            hourText = hours + "";
        }
        String minuteText;
        if (minutes < 10)
        {
            minuteText = "0" + minutes;
        }
        else
        {
            minuteText = minutes + "";
        }
        String secondText;
        if (seconds < 10)
        {
            secondText = "0" + seconds;
        }
        else
        {
            secondText = seconds + "";
        }
        timeText.setText(String.format("%s:%s:%s后过期",hourText, minuteText, secondText));
    }
}
