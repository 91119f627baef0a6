package com.lorletia.iflashbuy.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.module.mashanghua.R;

import org.junit.Before;
import org.junit.BeforeClass;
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
 * 搜索商品（任务 18）：在搜索页输入关键词并按搜索，打开商品结果页，结果页只列出名称含该词的商品。
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Before
    public void useThisTestsApplication() {
        LocalShop.useThisTestsApplication();
    }

    @Test
    public void searchingAKeywordListsTheMatchingGoods() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra(SearchActivity.TYPE_EXTRA, AppConstant.SEARCH_TYPE_GOODS);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        EditText input = search.findViewById(R.id.edt_search_content);
        input.setText("耳机");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("耳机", result.getStringExtra("key"));

        Activity goods = Robolectric.buildActivity(SearchGoodsResultActivity.class, result).setup().get();
        Screens.waitFor(() -> !Screens.rows(goods.getWindow().getDecorView()).isEmpty());
        List<String> rows = Screens.rows(goods.getWindow().getDecorView());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("无线蓝牙耳机"));
    }
}
