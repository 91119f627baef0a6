/*
 * Compound view for one row of a vertical refund timeline: a status dot, lines above and below it,
 * a status text and a time text. setStatus colours the dot and both lines and fills the texts.
 * setTopGone and setBottomGone hide the lines for the first or last row, and both write the status
 * text's top margin, so whichever runs last decides it. All child views are found in
 * onFinishInflate, which must run before setStatus.
 */
package com.lorletia.newiflash.returns.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class RefundVerticalStatusView extends RelativeLayout {
    /**
     * Pixel defaults replaced in onFinishInflate by 20dp and 40dp converted to pixels, e.g. 40 and
     * 80 at density 2.0.
     */
    private int topLineMargin = 75;
    private int bottomLineMargin = 150;

    private ImageView statusIcon;
    private View topLine;
    private View bottomLine;
    private TextView statusText;
    private TextView statusTime;

    public RefundVerticalStatusView(Context context) {
        super(context);
    }

    public RefundVerticalStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundVerticalStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setStatus(boolean isDo, String text, String time) {
        int top_color = getResources().getColor(R.color.color_FC568C);
        // Reached rows clear the image and use round_purple as the background with colour FC568C;
        // pending rows set round_gray as the image with colour CECED2.
        if (isDo) {
            statusIcon.setImageDrawable(null);
            statusIcon.setBackgroundResource(R.drawable.round_purple);
        } else {
            top_color = getResources().getColor(R.color.color_CECED2);
            statusIcon.setImageResource(R.drawable.round_gray);
        }
        topLine.setBackgroundColor(top_color);
        bottomLine.setBackgroundColor(top_color);
        setStatusTexts(text, time);
    }

    /**
     * The null checks let text setting pass when the layout lacks either text view.
     */
    private void setStatusTexts(String status, String statusTime) {
        if (null != this.statusText) {
            this.statusText.setText(status);
        }
        if (null != this.statusTime) {
            this.statusTime.setText(statusTime);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topLineMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        bottomLineMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        topLine = findViewById(R.id.v_top_line);
        bottomLine = findViewById(R.id.v_bottom_line);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusTime = (TextView) findViewById(R.id.tv_status_time);
    }

    public void setBottomGone(boolean goneToTop) {
        if (null == bottomLine) {
            return;
        }
        // Hiding also pushes the status text down by bottomLineMargin; passing false only re-shows
        // the line and leaves the margin as last set.
        if (goneToTop) {
            int marginTop = bottomLineMargin;
            bottomLine.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) statusText.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.topMargin = marginTop;
            }
        } else {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    public void setTopGone(boolean isGone) {
        if (null == topLine) {
            return;
        }
        // The margin is 0 when the top line is gone and topLineMargin when it is shown; e.g.
        // setTopGone(false) then setBottomGone(true) ends at 40dp, while the reverse order ends at
        // 20dp.
        int marginTop = 0;
        if (isGone) {
            topLine.setVisibility(View.GONE);
        } else {
            topLine.setVisibility(View.VISIBLE);
            marginTop = topLineMargin;
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) statusText.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.topMargin = marginTop;
        }
    }
}
