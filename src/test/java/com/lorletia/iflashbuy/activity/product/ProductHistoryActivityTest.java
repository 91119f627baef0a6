package com.lorletia.iflashbuy.activity.product;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.history.HistoryManager;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 浏览记录：看过的商品由详情页记下；"我的"→浏览记录按天列出；管理→全选→删除后清空
 */
@RunWith(RobolectricTestRunner.class)
public class ProductHistoryActivityTest extends OnLocalShop {

    @Test
    public void viewedProductsAreListedAndCanBeCleared() throws Exception {
        view("1001", "黄油曲奇");
        view("2001", "蓝牙耳机");

        // 我的 → 浏览记录
        HomeScannerActivity home = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        RecyclerView homePage = home.findViewById(R.id.rv_home_page);
        Screens.waitFor(() -> homePage.getAdapter().getItemCount() > 0);
        home.findViewById(R.id.ll_mine).performClick();
        Screens.waitFor(() -> home.findViewById(R.id.btn_my_record) != null);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // 丢掉打开首页时的其他页面
        }
        home.findViewById(R.id.btn_my_record).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        ProductHistoryActivity history = Robolectric.buildActivity(ProductHistoryActivity.class, open).setup().get();

        List<String> rows = Screens.rows(history.findViewById(R.id.lv_browse_history));
        assertEquals(2, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("蓝牙耳机") && rows.get(0).contains("¥199"));
        assertTrue(rows.get(1), rows.get(1).contains("黄油曲奇"));

        // 管理 → 全选 → 删除
        history.getRightButton().performClick();
        assertEquals(View.VISIBLE, history.findViewById(R.id.rl_all_delete).getVisibility());
        TextView delete = history.findViewById(R.id.tv_delete);
        assertEquals("删除", delete.getText().toString());
        history.findViewById(R.id.iv_check).performClick();
        delete.performClick();
        assertEquals(0, Screens.rows(history.findViewById(R.id.lv_browse_history)).size());
        assertEquals("暂无浏览记录|", Screens.texts(history.findViewById(R.id.ll_empty)));
        assertTrue(new HistoryManager(RuntimeEnvironment.getApplication()).getHistoryList().isEmpty());
    }

    /** 打开商品详情页，等它显示出商品 */
    private static void view(String id, String name) throws Exception {
        Item item = new Item();
        item.setId(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoNewActivity.class).putExtra("item.key", item);
        ProductInfoNewActivity activity = Robolectric.buildActivity(ProductInfoNewActivity.class, intent).setup().get();
        TextView shown = activity.findViewById(R.id.tv_product_name);
        Screens.waitFor(() -> shown.getText().toString().contains(name));
        // 浏览时间按毫秒记, 两次浏览隔开一点才分得出先后
        Thread.sleep(5);
    }
}
