/*
 * Variant of the horizontal refund step view that adds a second, bottom label. Child views are
 * looked up in onFinishInflate, which also blanks the bottom label, so setStatus, setStatusName
 * and markDone need inflation to have run. The hide methods and setBottomName skip silently when
 * their view is missing. setStatus picks the icon and colour for reached or pending steps,
 * markDone greys only the right line, and updateWidths applies the converted widths.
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

public class RefundStatusWithNameView extends RelativeLayout {
    /**
     * Pixel values 80 and 120 apply only before inflation; onFinishInflate replaces them with 60dp
     * and 130dp converted to pixels, not with these numbers.
     */
    private int lineWidth = 80;
    private int viewWidth = 120;

    private ImageView statusIcon;
    private View leftLine;
    private View rightLine;
    private TextView statusName;
    private TextView bottomName;

    public RefundStatusWithNameView(Context context) {
        super(context);
    }

    public RefundStatusWithNameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RefundStatusWithNameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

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
     * Only the right line's colour changes; the icon and label text are left as setStatus set
     * them.
     */
    public void markDone() {
        int lineColor = getResources().getColor(R.color.line_color);
        rightLine.setBackgroundColor(lineColor);
    }

    public void updateWidths() {
        if (null != leftLine) {
            leftLine.getLayoutParams().width = lineWidth;
        }
        if (null != rightLine) {
            rightLine.getLayoutParams().width = lineWidth;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (null != layoutParams) {
            layoutParams.width = viewWidth;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        viewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, getResources().getDisplayMetrics());
        statusIcon = (ImageView) findViewById(R.id.iv_status_icon);
        leftLine = findViewById(R.id.v_left_line);
        rightLine = findViewById(R.id.v_right_line);
        statusName = (TextView) findViewById(R.id.tv_status_name);
        bottomName = (TextView) findViewById(R.id.tv_bottom_name);
        // Starts the bottom label blank so it shows only text passed to setBottomName; the layout
        // must contain tv_bottom_name or this line throws.
        bottomName.setText("");
    }

    public void setBottomName(String name){
        if(null != bottomName){
            bottomName.setText(name);
        }
    }

    public void setStatus(boolean isDo) {
        int top_color = getResources().getColor(R.color.color_theme_green);
        // Reached steps get ic_refund_pot with theme green, others ic_refund_pot_un with
        // line_color, and that colour goes to both lines and the label.
        if (isDo) {
            statusIcon.setImageResource(R.drawable.ic_refund_pot);
        } else {
            top_color = getResources().getColor(R.color.line_color);
            statusIcon.setImageResource(R.drawable.ic_refund_pot_un);
        }
        leftLine.setBackgroundColor(top_color);
        rightLine.setBackgroundColor(top_color);
        statusName.setTextColor(top_color);
    }

    public void setStatusName(String name) {
        statusName.setText(name);
    }
}
