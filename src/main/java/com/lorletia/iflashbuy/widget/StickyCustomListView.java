package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 海外购首页的商品列表：上拉加载更多，即 CustomListView（不开下拉刷新）
 */
public class StickyCustomListView extends CustomListView {

    public StickyCustomListView(Context context) {
        super(context);
    }

    public StickyCustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyCustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
