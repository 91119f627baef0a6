/*
 * A ViewPager whose swiping can be switched off and whose one-argument setCurrentItem always jumps
 * to the page without animation.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的ViewPager，SetCurrentItem切换页面时不带滑动动画
 */
public class MSFViewPager extends ViewPager {

    public MSFViewPager(Context context) {
        super(context);
    }

    public MSFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When false, both touch methods return false, so the pager neither intercepts nor handles
     * drags. It is true by default.
     */
    private boolean scanScrollEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int position) {
        // Every one-argument call is forced to smoothScroll false.
        super.setCurrentItem(position, false);
    }

    /**
     * 设置ViewPager是否可左右滑动
     *
     * @param tag true为可滑动，false不可滑动
     */
    public void setScanScroll(boolean tag) {
        scanScrollEnabled = tag;
    }
}
