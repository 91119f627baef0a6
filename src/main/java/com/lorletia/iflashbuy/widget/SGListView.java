package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 里、展开全部行的列表，即 ListViewForScrollView
 */
public class SGListView extends ListViewForScrollView {

    public SGListView(Context context) {
        super(context);
    }

    public SGListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
