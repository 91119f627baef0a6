package com.lorletia.newiflash.home;

import android.app.Activity;
import android.content.Intent;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.activity.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * 首页的 CMS 子页（任务 16）：按页面 id 取模块，页面显示标题、推荐模块和其中的商品。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBaseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Test
    public void aCmsPageShowsItsModulesAndGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeBaseActivity.class)
                .putExtra("param_id", "8").putExtra("param_name", "精选会场");
        Activity page = Robolectric.buildActivity(HomeBaseActivity.class, intent).setup().get();

        Screens.waitFor(() -> Screens.texts(page.getWindow().getDecorView()).contains("为你推荐"));
        String shown = Screens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("精选会场"));
        assertTrue(shown, shown.contains("黄油曲奇"));
    }
}
