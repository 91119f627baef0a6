/*
 * Image view whose measured height is always half its measured width, whatever height the parent
 * offered; e.g. 720 px wide gives 360 px tall.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HalfHeightImageView extends ImageView {

    public HalfHeightImageView(Context context) {
        super(context);
    }

    public HalfHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / 2.0f));
    }

}
