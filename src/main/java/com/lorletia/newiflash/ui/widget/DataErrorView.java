/*
 * LinearLayout subclass whose three constructors let it be created in code or inflated from XML,
 * with attributes and default style passed to the parent.
 */
package com.lorletia.newiflash.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DataErrorView extends LinearLayout {
    public DataErrorView(Context context) {
        super(context);
    }

    public DataErrorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DataErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
