package com.lorletia.iflashbuy.activity.product;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 钱包购物活动(旧版 queryform 接口, 测试里由一个只答 getPlatformActivity 的小服务回答):
 * 第 1 页两层楼, 之后的页没有了
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformMoneyProductListActivityTest extends OnLocalShop {

    /** 翻到底后再上拉: 提示已是最新, 上拉收起; 下拉刷新之后再上拉, 又去加载第 2 页 */
    @Test
    public void aRefreshAfterTheLastPageLetsPullUpLoadAgain() throws Exception {
        List<Integer> pages = new CopyOnWriteArrayList<>();
        LocalShop.withLegacyServer(body -> {
            Matcher page = Pattern.compile("\"page\":(\\d+)").matcher(body);
            pages.add(page.find() ? Integer.parseInt(page.group(1)) : 0);
            String items = pages.get(pages.size() - 1) == 1 ? "{\"navName\":\"零食\",\"product\":[]},{\"navName\":\"饮料\",\"product\":[]}" : "";
            return "{\"state\":0,\"page\":{\"couponActivity\":{\"title\":\"钱包购物\",\"items\":[" + items + "]}}}";
        }, () -> {
            Activity activity = Robolectric.buildActivity(PlatformMoneyProductListActivity.class).setup().get();
            PullToRefreshListView list = activity.findViewById(R.id.pull_refresh_scrollview);
            Screens.waitFor(() -> list.getRefreshableView().getAdapter().getCount() == 3);
            pull(activity, list, -1000);
            Screens.waitFor(() -> pages.size() == 2 && Screens.texts(list).contains("上拉加载更多"));
            // 第 2 页是空的: 再上拉只提示, 提示条收起, 不停在"正在加载"
            pull(activity, list, -1000);
            assertEquals("已经是最新数据", ShadowToast.getTextOfLatestToast());
            assertFalse(Screens.texts(list), Screens.texts(list).contains("正在加载..."));
            // 下拉刷新回到第 1 页, 之后上拉又请求第 2 页
            pull(activity, list, 1000);
            Screens.waitFor(() -> pages.size() == 3 && Screens.texts(list).contains("下拉刷新"));
            pull(activity, list, -1000);
            Screens.waitFor(() -> pages.size() == 4);
            assertEquals(Integer.valueOf(2), pages.get(3));
        });
    }

    /** 在列表上拉动 distance 像素(正为下拉, 负为上拉)再松手 */
    private static void pull(Activity activity, PullToRefreshListView list, int distance) {
        Screens.layOut(activity.getWindow().getDecorView());
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 1200, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 50, 1200 + i * distance / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 1200 + distance, 0));
    }
}
