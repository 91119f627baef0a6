package com.lorletia.iflashbuy.widget;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 品牌、专题等列表的加载更多与下拉刷新: 滑到底部回调一次 onLoadMore, onLoadMoreComplete 前不重复,
 * 关闭加载更多后不再回调; 从顶部下拉松手回调 onRefresh
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomListViewTest {

    private CustomListView listView;
    private int loads;
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        listView = new CustomListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            rows.add("商品 " + i);
        }
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        listView.setOnRefreshListener(() -> refreshes++);
        listView.setOnLoadListener(() -> loads++);
        listView.setCanLoadMore(true);
        activity.setContentView(listView);
        shadowOf(getMainLooper()).idle();
    }

    private void select(int position) {
        listView.setSelection(position);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void scrollToBottom() {
        // 最后一个商品（其后是底部的“加载更多”）
        select(listView.getCount() - 2);
    }

    @Test
    public void loadsMoreOnceAtBottomUntilComplete() {
        assertEquals(0, loads);
        scrollToBottom();
        assertEquals(1, loads);

        select(1);
        scrollToBottom();
        assertEquals(1, loads);

        listView.onLoadMoreComplete();
        select(1);
        scrollToBottom();
        assertEquals(2, loads);

        listView.onLoadMoreComplete();
        listView.setCanLoadMore(false);
        select(1);
        scrollToBottom();
        assertEquals(2, loads);
    }

    @Test
    public void pullDownFromTopRefreshes() {
        long now = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int i = 1; i <= 10; i++) {
            listView.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 50, 5 + i * 60, 0));
        }
        listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 605, 0));
        assertEquals(1, refreshes);
        listView.onRefreshComplete();
        assertEquals(0, loads);
    }
}
