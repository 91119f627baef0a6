package com.lorletia.iflashbuy.activity.mashanghua.oversea;


import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * 海外购首页打开后显示返回、搜索、消息，点返回关掉页面
 */
@RunWith(RobolectricTestRunner.class)
public class OverSeaActivityTest extends OnLocalShop {

    @Test
    public void opensWithItsTitleBar() throws Exception {
        OverSeaActivity activity = Robolectric.buildActivity(OverSeaActivity.class).setup().get();
        Screens.waitFor(() -> activity.findViewById(R.id.ptrlv_home) != null);
        String shown = Screens.texts(activity.findViewById(R.id.ll_titlebar));
        assertTrue(shown, shown.contains("返回") && shown.contains("搜索") && shown.contains("消息"));

        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
