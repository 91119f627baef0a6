package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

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

import static org.junit.Assert.assertEquals;

/**
 * 进店（任务 21）：店铺页按店铺编码向商城服务替代品取店铺首页，显示店名、关注状态和三个页签。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Before
    public void useThisTestsApplication() {
        LocalShop.useThisTestsApplication();
    }

    @Test
    public void theShopPageShowsTheShopFromTheServer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra(ShopInfoActivity.EXTRA_SHOP_ID, "E0002");
        ShopInfoActivity activity = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();

        TextView name = activity.findViewById(R.id.tv_shop_name);
        Screens.waitFor(() -> name.getText().length() > 0);
        assertEquals("声之源数码专营店", name.getText().toString());
        assertEquals("+关注", ((TextView) activity.findViewById(R.id.tv_focus)).getText().toString());
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.vp_module)).getAdapter().getCount());
    }
}
