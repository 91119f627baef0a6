package com.lorletia.iflashbuy.activity.common;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.iflashbuy.activity.mine.LoginActivity;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动: 启动页的签名校验不通过时只显示"请下载官方正版APP"; 校验之后的首页打开, 四个 tab 显示商城服务替代品的内容
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndMainScreenTest extends OnLocalShop {

    @Test
    public void launcherShowsTheOfficialAppDialogAndGoesNoFurther() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains("请下载官方正版APP"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** 首次启动的引导页（签名校验通过后启动页转来，带着启动页的参数）：翻到最后一页才有“立即体验”，点了进首页并带上参数（首页见下一个测试） */
    @Test
    public void firstRunGuideLeadsToTheMainScreen() throws Exception {
        String push = "{\"pushId\":1,\"refType\":\"store\",\"refId\":\"E0001\"}";
        StartGuideActivity guide = Robolectric.buildActivity(StartGuideActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartGuideActivity.class).putExtra("cn.jpush.android.EXTRA", push)).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        android.view.View enter = guide.findViewById(R.id.tv_guide_enter);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(1);
        assertFalse(enter.isShown());
        pages.setCurrentItem(2);
        assertTrue(enter.isShown());
        enter.performClick();
        assertTrue(guide.isFinishing());
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeScannerActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(push, main.getStringExtra("cn.jpush.android.EXTRA"));
    }

    @Test
    public void mainScreenTabsShowTheShopsContent() throws Exception {
        HomeScannerActivity activity = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();

        // 首页: CMS 模块
        RecyclerView home = activity.findViewById(R.id.rv_home_page);
        Screens.waitFor(() -> home.getAdapter().getItemCount() > 0);

        // 分类
        activity.findViewById(R.id.ll_category).performClick();
        RecyclerView categories = activity.findViewById(R.id.recycler);
        Screens.waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);

        // 购物车: 未登录时去登录
        activity.findViewById(R.id.ll_shopcart).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // 我的: 推荐商品; 未登录时有登录、注册入口
        activity.findViewById(R.id.ll_mine).performClick();
        RecyclerView recommend = activity.findViewById(R.id.rv_recommend_goods);
        Screens.waitFor(() -> recommend.getAdapter().getItemCount() > 0);
        assertEquals("登录|注册|", Screens.texts(activity.findViewById(R.id.rlyt_notlogin)));

        // 登录后购物车 tab 打开, 不再去登录
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // 丢掉登录前打开的页面
        }
        LocalShop.logIn(RuntimeEnvironment.getApplication());
        activity.findViewById(R.id.ll_shopcart).performClick();
        ViewPager tabs = activity.findViewById(R.id.msf_vp_tab);
        assertEquals(2, tabs.getCurrentItem());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** 经应用自己的 LoginModule 用种子用户登录, 并像登录页一样保存用户 */}
