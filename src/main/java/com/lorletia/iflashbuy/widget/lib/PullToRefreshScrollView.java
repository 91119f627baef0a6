package com.lorletia.iflashbuy.widget.lib;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可下拉刷新的 MyScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<MyScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected MyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        MyScrollView scrollView = new MyScrollView(context);
        scrollView.setFillViewport(true);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullFromTop() {
        return refreshableView.getScrollY() == 0;
    }
}
