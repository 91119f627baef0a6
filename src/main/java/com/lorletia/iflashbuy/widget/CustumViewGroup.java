package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自动换行排列子视图的布局（支付页的分期选项），即 AutoLayout
 */
public class CustumViewGroup extends AutoLayout {

    public CustumViewGroup(Context context) {
        super(context);
    }

    public CustumViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
