/*
 * Measures to the full height of all its rows and swallows move gestures, so the grid itself never
 * scrolls.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 嵌套ScrollView中展示完整的GridView
 */
public class AddCarGridView extends GridView {


    public AddCarGridView(Context context) {
        super(context);
    }

    public AddCarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCarGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes move events without passing them to the grid. Down and up still
        // reach it, so item clicks keep working.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec holds, because its top two bits
        // store the mode. With AT_MOST the grid grows to its content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
