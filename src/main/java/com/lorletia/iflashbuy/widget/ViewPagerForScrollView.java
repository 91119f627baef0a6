/*
 * A ViewPager that sizes itself to the natural height of the page at the current position, so it
 * can sit inside a vertical scroll container. Pages must be registered with putPageView under
 * their position. The current position comes from setCurrentPosition, and measuring then reads
 * that page's height. The pager never intercepts touches, and paging can be turned off.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ViewPagerForScrollView extends ViewPager {

    private boolean scrollable;

    /**
     * The height from the last measure of the current page. It stays 0 until a registered page has
     * been measured.
     */
    private int height = 0;
    private int currentPosition;

    /**
     * The lookup uses map size as the bound, so keys are expected to run from 0 to count − 1.
     */
    private HashMap<Integer, View> views = new LinkedHashMap<Integer, View>();

    public ViewPagerForScrollView(Context context) {
        super(context);
        scrollable = true;
    }

    public ViewPagerForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollable = true;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // With three registered pages, position 3 or more stops here, leaving the current height
        // in place.
        if (views.size() <= currentPosition) {
            return;
        }
        // The cast requires the parent to be a LinearLayout. The stored height comes from the
        // previous measure, and setting the params starts a new layout pass that measures the new
        // page.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, height);
        } else {
            layoutParams.height = height;
        }
        this.setLayoutParams(layoutParams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (views.size() > this.currentPosition) {
            View view = views.get(this.currentPosition);
            // The page is measured with an UNSPECIFIED height so it reports its full content
            // height, not one limited by the parent.
            view.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            height = view.getMeasuredHeight();
        }
        // EXACTLY forces the pager to the chosen page's height; when no page matches, the last
        // height is kept.
        int expandSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means drags are never taken away from child views; the pager only pages
        // on events its children leave unconsumed.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollable) {
            // When paging is off, events are still consumed, so they don't pass to views beneath.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void putPageView(View mViewer, int key) {
        views.put(key, mViewer);
    }

    public boolean isScrollable() {
        return scrollable;
    }
}
