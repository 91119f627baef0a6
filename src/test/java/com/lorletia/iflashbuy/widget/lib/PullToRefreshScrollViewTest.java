package com.lorletia.iflashbuy.widget.lib;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 旧首页、业绩页的下拉刷新: 拉过刷新头高度再松手才回调 onRefresh, 拉动开始/结束回调 onPullDown,
 * onRefreshComplete 后收起; 内容已向下滚动时不触发
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshScrollViewTest {

    private PullToRefreshScrollView refreshView;
    private int refreshes;
    private final List<Boolean> pullDowns = new ArrayList<>();
    private float density;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        density = activity.getResources().getDisplayMetrics().density;
        refreshView = new PullToRefreshScrollView(activity);
        View content = new View(activity);
        content.setMinimumHeight(5000);
        refreshView.getRefreshableView().addView(content, new ViewGroup.LayoutParams(100, 5000));
        refreshView.setOnRefreshListener(() -> refreshes++);
        refreshView.setOnPullDownListener(pullDowns::add);
        activity.setContentView(refreshView);
        shadowOf(getMainLooper()).idle();
    }

    private void drag(float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pullPastHeaderRefreshesUntilComplete() {
        // 刷新头高 60dp, 手指移动距离的一半计入, 拉 150dp 足够
        drag(10, 10 + 300 * density);
        assertEquals(1, refreshes);
        assertTrue(refreshView.hasPullFromTop());
        assertEquals(1, pullDowns.size());
        assertTrue(pullDowns.get(0));

        refreshView.onRefreshComplete();
        assertFalse(refreshView.hasPullFromTop());
        assertEquals(2, pullDowns.size());
        assertFalse(pullDowns.get(1));
    }

    @Test
    public void shortPullOrScrolledContentDoesNotRefresh() {
        drag(10, 10 + 60 * density);
        assertEquals(0, refreshes);
        // 短拉松手后刷新头收起
        assertEquals(2, pullDowns.size());

        refreshView.getRefreshableView().scrollTo(0, 800);
        assertEquals(800, refreshView.getRefreshableView().getScrollY());
        drag(10, 10 + 300 * density);
        assertEquals(0, refreshes);
    }
}
