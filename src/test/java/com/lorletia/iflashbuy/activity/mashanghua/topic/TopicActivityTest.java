package com.lorletia.iflashbuy.activity.mashanghua.topic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 专题页：专题页按专题 id 向商城服务替代品取专题，标题为专题名，每个菜单一页；
 * 第一页的热卖区列出该菜单的商品。
 */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest extends OnLocalShop {

    @Test
    public void theTopicShowsItsMenusAndTheFirstMenusHotProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("topic_id", "1");
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        Screens.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("家居数码", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("冬日暖心专题"));

        Fragment first = activity.getSupportFragmentManager().getFragments().get(0);
        Screens.waitFor(() -> Screens.rows(first.getView()).size() > 0 && Screens.rows(first.getView()).get(0).contains("人气热卖"));
        ListView list = (ListView) Screens.list(first.getView());
        View hot = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        AdapterView<?> grid = Screens.list(hot);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(Screens.texts(grid.getAdapter().getView(0, null, grid)).contains("黄油曲奇"));
    }

    /** 专题商品列表连换两次筛选：前一次筛选的结果晚到时不再并入列表，每件商品只列一次 */
    @Test
    public void aReplyForAnEarlierFilterIsNotAddedToTheList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicProductListActivity.class)
                .putExtra(TopicProductListActivity.SPECIAL_ID_KEY, "1")
                .putExtra(TopicProductListActivity.SPECIAL_MENU_ID_KEY, 11);
        Activity activity = Robolectric.buildActivity(TopicProductListActivity.class, intent).setup().get();
        Screens.waitFor(() -> shown(activity).contains("黄油曲奇"));
        filter(activity, 1f);
        Screens.waitFor(() -> shown(activity).contains("黄油曲奇"));

        filter(activity, 2f);
        filter(activity, 3f);
        Screens.waitFor(() -> shown(activity).contains("黄油曲奇"));
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String text = shown(activity);
        assertEquals(text, text.indexOf("黄油曲奇"), text.lastIndexOf("黄油曲奇"));
    }

    private static void filter(Activity activity, float minPrice) {
        shadowOf(activity).callOnActivityResult(CommonConstant.REQUEST_CODE_FILTER, Activity.RESULT_OK,
                new Intent().putExtra("minPrice", minPrice));
    }

    private static String shown(Activity activity) {
        return String.join("", Screens.rows(activity.getWindow().getDecorView()));
    }
}
