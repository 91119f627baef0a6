/*
 * Compound view for one step of a horizontal refund progress bar: an icon, a status label and
 * connecting lines on its left and right. onFinishInflate looks up the child views and converts
 * the widths to pixels, so the setters must run after inflation. setStatus colours the step as
 * reached or not, markDone restyles it as finished, and the hide methods and updateWidths adjust
 * the lines for end steps or sizing.
 */
package com.lorletia.newiflash.returns.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorletia.module.mashanghua.R;

public class RefundStatusNewView extends RelativeLayout {
    /**
     * Raw pixel defaults that onFinishInflate overwrites with 60dp and 130dp converted to pixels,
     * e.g. 120 and 260 at density 2.0.
     */
    private int lineWidth = 60;
    private int viewWidth = 130;

    private ImageView statusIcon;
    private View leftLine;
    private View rightLine;
    private TextView statusName;

    public RefundStatusNewView(Context context) {
        super(context);
    }

    public RefundStatusNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundStatusNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The null check makes this a no-op before inflation; INVISIBLE keeps the line's space, so
     * neighbouring steps stay aligned.
     */
    public void hideLeftLine() {
        if (null != leftLine) {
            leftLine.setVisibility(View.INVISIBLE);
        }
    }

    public void hideRightLine() {
        if (null != rightLine) {
            rightLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the right line is greyed here; the left line keeps whatever colour setStatus gave it.
     */
    public void markDone() {
        int lineColor = getResources().getColor(R.color.line_color);
        rightLine.setBackgroundColor(lineColor);
        statusIcon.setImageResource(R.drawable.ic_refund_had);
        int textColor = getResources().getColor(R.color.color_333333);
        statusName.setTextColor(textColor);
    }

    /**
     * Changes the existing LayoutParams objects in place; a view with no params yet is skipped.
     */
    public void updateWidths() {
        if (null != leftLine) {
            leftLine.getLayoutParams().width = lineWidth;
        }
        if (null != rightLine) {
            rightLine.getLayoutParams().width = lineWidth;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null != layoutParams){
            layoutParams.width = viewWidth;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,60,getResources().getDisplayMetrics());
        viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,130,getResources().getDisplayMetrics());
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        leftLine = findViewById(R.id.v_left_line);
        rightLine = findViewById(R.id.v_right_line);
        statusName = (TextView)findViewById(R.id.tv_status_name);
    }

    public void setStatus(boolean isDo) {
        int top_color = getResources().getColor(R.color.color_theme_green);
        // One colour is applied to both lines and the label: theme green when reached, line_color
        // otherwise.
        if (isDo) {
            statusIcon.setImageResource(R.drawable.ic_refund_step);
        } else {
            top_color = getResources().getColor(R.color.line_color);
            statusIcon.setImageResource(R.drawable.ic_refund_unstep);
        }
        leftLine.setBackgroundColor(top_color);
        rightLine.setBackgroundColor(top_color);
        statusName.setTextColor(top_color);
    }

    public void setStatusName(String name) {
        statusName.setText(name);
    }
}
