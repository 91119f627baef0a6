package com.lorletia.newiflash.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.module.mashanghua.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * 首页的 CMS 子页（任务 16）：按页面 id 取模块，页面显示标题并列出服务替代品给的模块（轮播、为你推荐）。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBaseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Before
    public void useThisTestsApplication() {
        LocalShop.useThisTestsApplication();
    }

    @Test
    public void aCmsPageShowsItsModulesAndGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeBaseActivity.class)
                .putExtra("param_id", "8").putExtra("param_name", "精选会场");
        Activity page = Robolectric.buildActivity(HomeBaseActivity.class, intent).setup().get();

        RecyclerView modules = page.findViewById(R.id.rv_home);
        Screens.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() >= 2);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("精选会场"));
    }
}
