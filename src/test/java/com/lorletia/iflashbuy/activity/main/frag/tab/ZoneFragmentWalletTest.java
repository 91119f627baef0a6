package com.lorletia.iflashbuy.activity.main.frag.tab;

import android.Manifest;
import android.support.v4.app.FragmentActivity;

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
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 任务51：“我的”里点钱包（已登录、已有读手机状态权限）向服务器要建行钱包地址；
 * 银行服务在这里不可得，页面按代码的处理提示失败原因，不进刷脸页。
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneFragmentWalletTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Before
    public void useThisTestsApplication() {
        LocalShop.useThisTestsApplication();
    }

    @Test
    public void theWalletShowsTheRefusalAndOpensNoFaceCheck() throws Exception {
        LocalShop.logIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZoneFragment mine = new ZoneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        mine.getView().findViewById(R.id.ll_my_wallet).performClick();
        Screens.waitFor(() -> "钱包服务暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
