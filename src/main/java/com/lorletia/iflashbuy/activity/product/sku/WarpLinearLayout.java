package com.lorletia.iflashbuy.activity.product.sku;

import android.content.Context;
import android.util.AttributeSet;

import com.lorletia.iflashbuy.widget.AutoLayout;

/**
 * 自动换行排列规格项的布局，即 AutoLayout
 */
public class WarpLinearLayout extends AutoLayout {

    public WarpLinearLayout(Context context) {
        super(context);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
