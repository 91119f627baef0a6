/*
 * Wraps a CYViewPager in a frame and turns pages on a main-thread timer. setAdapter wraps the
 * caller's adapter in InfinitePagerAdapter and starts at count × 100, so a 5-page adapter starts
 * at index 500. Auto scrolling runs only after startAutoScroll sets the autoScrolling flag. After
 * that, touch, window focus and attach or detach pause and resume the single posted task without
 * changing the flag, and cancelAutoScroll clears it. Each run moves one page with a 1200 ms
 * animation, then reposts itself after timeSpan plus that duration.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AutoScrollViewPager extends FrameLayout {

    /**
     * Bound to the main looper, so the scroll task runs on the UI thread even when scheduled from
     * elsewhere.
     */
    private Handler handler;
    public static final int DEFAULT_INTERVAL = 1500;

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private int direction = DIRECTION_RIGHT;
    /**
     * 轮播时间段
     */
    private int timeSpan = DEFAULT_INTERVAL;

    /**
     * 页面描画时间
     */
    private final int scrollDuration = 1200;

    private PagerAdapter adapter;

    CYViewPager viewPager;

    /**
     * 是否处于自动滚动状态
     */
    private boolean autoScrolling = false;

    /**
     * Every post goes through postDelayedScroll, which first removes any pending copy, so at most
     * one scroll task is queued at a time.
     */
    Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            postDelayedScroll(timeSpan + scrollDuration);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        handler = new Handler(Looper.getMainLooper());
        viewPager = new CYViewPager(getContext());
        addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void postDelayedScroll(int delay) {
        removeScrollCallbacks();
        handler.postDelayed(scrollTask, delay);
    }

    private void removeScrollCallbacks() {
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down pauses the timer. Up or cancel reposts it with the full interval, which does
        // nothing unless auto scrolling was started. The event still goes on to the pager either
        // way.
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                stopAutoScroll();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                resumeAutoScroll();
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void cancelAutoScroll() {
        // With the flag cleared, later resume calls do nothing until startAutoScroll runs again.
        autoScrolling = false;
        stopAutoScroll();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public int getDirection() {
        // Any stored value other than DIRECTION_LEFT is reported as DIRECTION_RIGHT, which matches
        // how scrollOnce treats it.
        return (direction == DIRECTION_LEFT ? DIRECTION_LEFT : DIRECTION_RIGHT);
    }

    /**
     * 无限循环列表的起始偏移量
     * @return
     */
    public int getOffsetAmount() {
        // For example, 4 pages give 400, and a missing or empty adapter gives 0.
        if (adapter != null && adapter.getCount() != 0) {
            return adapter.getCount() * 100;
        } else {
            return 0;
        }
    }

    public long getTimeSpan() {
        return timeSpan;
    }

    public CYViewPager getViewPager() {
        return viewPager;
    }

    /**
     * 轮播运行中的处理
     */
    public void goNext() {
        moveNext(true);
    }

    public void goPrevious() {
        movePrevious(true);
    }

    /**
     * 页面显示以后，启动轮播处理
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending task is removed so the main looper does not keep turning pages for a
        // detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        if (focus) {
            resumeAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    public void resumeAutoScroll() {
        // This waits a full timeSpan, not the time left. After a touch or refocus, the next page
        // change comes timeSpan later.
        scheduleScroll(timeSpan);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /**
     * 设置滚动 ViewAdapter
     *
     * @param adapter
     *            PagerAdapter
     */
    public void setAdapter(PagerAdapter adapter) {
        // Cancelling stops the timer and clears the flag, so startAutoScroll must be called again
        // after an adapter is set.
        cancelAutoScroll();
        this.adapter = adapter;
        InfinitePagerAdapter vpAdapter = new InfinitePagerAdapter(this.adapter);
        viewPager.setAdapter(vpAdapter);
        // Jumps without animation to count × 100, a multiple of the page count.
        viewPager.setCurrentItem(getOffsetAmount(), false);
    }

    /**
     * 设置当前项
     *
     * @param position
     */
    public void setCurrentPosition(int position) {
        scrollToPosition(position, true);
    }

    /**
     * 设置滚动刷新方向
     * @param direction
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    /**
     * 设置滚动监听
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(listener);
    }

    /**
     * 设置滚动间隔时间
     *
     * @param timeSpan
     *            毫秒
     */
    public void setTimeSpan(int timeSpan) {
        // Takes effect the next time a scroll is scheduled. A task already posted keeps its old
        // delay.
        this.timeSpan = timeSpan;
    }

    /**
     * 启动轮播
     */
    public void startAutoScroll() {
        startAutoScroll(timeSpan);
    }

    /**
     * 启动轮播
     *
     * @param delay
     *            延迟滚动时间毫秒
     */
    public void startAutoScroll(int delay) {
        autoScrolling = true;
        scheduleScroll(delay);
    }

    public void stopAutoScroll() {
        removeScrollCallbacks();
    }

    public void scheduleScroll(int delay) {
        if (autoScrolling) {
            postDelayedScroll(delay);
        }
    }

    public void scrollOnce() {
        // The 1200 ms duration is set for this one move only and reset to -1 right after, so other
        // moves are not given it.
        viewPager.setPageScrollDuration(scrollDuration);
        if (direction == DIRECTION_LEFT) {
            goPrevious();
        } else {
            goNext();
        }
        viewPager.setPageScrollDuration(-1);
    }

    /**
     * 一つ前のアイテムに移動します
     * @param smoothScroll
     */
    public void movePrevious(boolean smoothScroll) {
        if (adapter == null) {
            return ;
        }
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, smoothScroll);
    }

    /**
     * 次のアイテムに移動します
     * @param smoothScroll
     */
    public void moveNext(boolean smoothScroll) {
        if (adapter == null) {
            return ;
        }
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, smoothScroll);
    }

    public void scrollToPosition(int position, boolean smoothScroll) {
        if (adapter == null) {
            return ;
        }

        int adapterCount = adapter.getCount();
        if (adapterCount <= 0) {
            return ;
        }

        // Compares positions within one cycle of the adapter. With 5 pages at index 502 (page 2),
        // position 4 gives an offset of 2 and jumps to 504. Position 0 gives -2 and steps back
        // twice to 500. Positions of the page count or more wrap by modulo.
        int offset = position % adapterCount - viewPager.getCurrentItem() % adapterCount;
        if (offset >= 0) {
            int nextPosition = viewPager.getCurrentItem() + offset;
            viewPager.setCurrentItem(nextPosition, smoothScroll);
        } else {
            // Backward moves go one index at a time without animation until the offset reaches
            // zero.
            for (int i = offset; i != 0; ++i) {
                movePrevious(false);
            }
        }
    }
}
