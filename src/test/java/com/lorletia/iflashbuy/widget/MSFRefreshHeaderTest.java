package com.lorletia.iflashbuy.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 下拉刷新: 下拉超过头部高度再松手才调用刷新监听, 头部依次显示释放/正在刷新/刷新完成, 结束后内容回位
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MSFRefreshHeaderTest {

    private SmartRefreshLayout refreshLayout;
    private MSFRefreshHeader header;
    private View content;
    private final AtomicInteger refreshes = new AtomicInteger();

    private void setUpLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        refreshLayout = new SmartRefreshLayout(activity);
        content = new View(activity);
        refreshLayout.addView(content);
        header = new MSFRefreshHeader(activity);
        refreshLayout.setRefreshHeader(header);
        // 与页面里的监听一样: 重新加载后结束刷新
        refreshLayout.setOnRefreshListener(layout -> {
            refreshes.incrementAndGet();
            layout.finishRefresh();
        });
        activity.setContentView(refreshLayout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String status() {
        return ((TextView) header.getChildAt(3)).getText().toString();
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 500, y, 0);
        refreshLayout.dispatchTouchEvent(event);
        event.recycle();
    }

    private void pull(float distance) {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 130 + distance);
    }

    @Test
    public void pullPastTheHeaderRefreshesAndSlidesBack() {
        setUpLayout();
        pull(3 * header.getMeasuredHeight());
        assertEquals("释放立即刷新", status());
        assertEquals(0, refreshes.get());

        touch(MotionEvent.ACTION_UP, 130 + 3 * header.getMeasuredHeight());
        assertEquals(1, refreshes.get());
        assertEquals("刷新完成", status());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("下拉开始刷新", status());
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    @Test
    public void shortPullDoesNotRefresh() {
        setUpLayout();
        pull(header.getMeasuredHeight() / 2f);
        assertEquals("下拉开始刷新", status());
        touch(MotionEvent.ACTION_UP, 130);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, refreshes.get());
        assertEquals(0f, content.getTranslationY(), 0f);
    }
}
