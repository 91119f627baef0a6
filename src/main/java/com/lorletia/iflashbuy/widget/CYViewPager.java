/*
 * Swaps ViewPager's private scroller for one whose duration can be fixed, lets touch paging be
 * switched off, and reaches other private ViewPager members by reflection. Both constructors call
 * initScroller, which builds a CustomDurationScroller with the quintic ease-out interpolator and
 * writes it into the private mScroller field. setPageScrollDuration later changes that same
 * scroller instance. Touch events reach ViewPager only while allowUserScrollable is true, and a
 * consumed touch sets the static touched flag shared by every instance.
 * setCurrentItemWithInvalidate and setPageTransformer look up private ViewPager members by name,
 * and any exception there is caught, so the call stops at the step that threw.
 */
package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 创建一个继承ViewPager的类并添加一个属性
 */
public class CYViewPager extends ViewPager {

    /**
     * Quintic ease-out: after shifting t by -1 it returns t^5 + 1, so 0 maps to 0, 1 maps to 1 and
     * 0.5 maps to 0.96875, which puts most of the motion early in the scroll.
     */
    private static final Interpolator scrollInterpolator = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * Once initScroller succeeds, ViewPager scrolls with this same instance, so
     * setPageScrollDuration takes effect on the next page change.
     */
    protected CustomDurationScroller scroller;
    /**
     * Static, so a touch consumed by one instance is visible through all of them; this class only
     * ever sets it to true and leaves clearing it to callers.
     */
    public static boolean touched;  //判断用来控制页面监听滑动事件
    private boolean allowUserScrollable = true;  //表示当前区域是否允许触屏滑动

    public CYViewPager(Context context) {
        super(context);
        initScroller();
    }

    public CYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    //用反射技术来达到我们要修改mScroller的目的
    private void initScroller() {
        // 初始化平滑滑动效果类
        scroller = new CustomDurationScroller(getContext(), scrollInterpolator);
        // If the field lookup fails, the scroller is still created but ViewPager keeps its own,
        // and setPageScrollDuration then has no visible effect.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            //将平滑滑动效果类，放入ViewPager
            mScroller.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 使用反射调ViewPager中隐藏的方法
     */
    public void setCurrentItemWithInvalidate(int item, boolean smoothScroll) {
        Method method = null;
        try {
            // Calls ViewPager's private setCurrentItemInternal with the third flag set to true,
            // then posts an invalidate for the next animation frame so the new position is drawn.
            method = ViewPager.class.getDeclaredMethod("setCurrentItemInternal", int.class, boolean.class, boolean.class);
            method.setAccessible(true);
            method.invoke(this, item, smoothScroll, true);
            ViewCompat.postInvalidateOnAnimation(this);
        } catch (Exception e){

        }
    }

    // override touch and intercept methods to do nothing when UserScrollable=false
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while scrolling is off keeps the pager from taking touch streams away
        // from its children.
        return this.allowUserScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reports the event as consumed only when scrolling is allowed and ViewPager handled it;
        // otherwise it returns false so the event goes back to the parent.
        if (this.allowUserScrollable && super.onTouchEvent(ev)) {
            touched = true;
        } else {
            return false;
        }
        return true;
    }

    public boolean isAllowUserScrollable() {
        return this.allowUserScrollable;
    }

    /**
     * Set to false to disable user scrolling via swipe
     */
    public void setAllowUserScrollable(boolean allow) {
        this.allowUserScrollable = allow;
    }

    //设置滚动时间
    public void setPageScrollDuration(int millis) {
        scroller.setDuration(millis);
    }

    // 通过反射设置ViewPager内部的页面变换器和子View绘制顺序
    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        boolean hasTransformer = transformer != null;
        try {
            Field mPageTransformer = ViewPager.class.getDeclaredField("mPageTransformer");
            mPageTransformer.setAccessible(true);
            // Computed before the field is overwritten, because it compares the old transformer
            // with the new one: a populate pass runs only when the pager switches between having
            // and not having a transformer, not when one transformer replaces another.
            boolean needsPopulate = hasTransformer != (mPageTransformer.get(this) != null);
            mPageTransformer.set(this, transformer);
            Method setChildrenDrawingOrderEnabledCompat = ViewPager.class.getDeclaredMethod("setChildrenDrawingOrderEnabledCompat", boolean.class);
            setChildrenDrawingOrderEnabledCompat.setAccessible(true);
            // Custom child drawing order is enabled exactly when a transformer is present.
            setChildrenDrawingOrderEnabledCompat.invoke(this, hasTransformer);
            Field mDrawingOrderfiled = ViewPager.class.getDeclaredField("mDrawingOrder");
            mDrawingOrderfiled.setAccessible(true);
            if (hasTransformer) {
                // A reverse order stores 2 and a normal order stores 1; removing the transformer
                // stores 0.
                mDrawingOrderfiled.setInt(this, reverseDrawingOrder ? 2 : 1);
            } else {
                mDrawingOrderfiled.setInt(this, 0);
            }

            if (needsPopulate) {
                Method populate = ViewPager.class.getDeclaredMethod("populate");
                populate.setAccessible(true);
                populate.invoke(this);
            }
        } catch (Exception e){

        }

    }

    //定义滚动时间控制类
    public class CustomDurationScroller extends Scroller {

        /**
         * Zero or less keeps the duration ViewPager asks for; see startScroll.
         */
        private int duration = 0; //默认0，不生效

        public CustomDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public CustomDurationScroller(Context context) {
            super(context);
        }

        public void setDuration(int time) {
            duration = time;
        }

        //设置了自定义时间（duration > 0）时使用该时间，否则使用ViewPager传入的默认时间
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: after setPageScrollDuration(800), every page scroll lasts 800 ms whatever
            // ViewPager requests, while with 0 the requested value passes through unchanged.
            super.startScroll(startX, startY, dx, dy, (this.duration > 0) ? this.duration : duration);
        }
    }
}
