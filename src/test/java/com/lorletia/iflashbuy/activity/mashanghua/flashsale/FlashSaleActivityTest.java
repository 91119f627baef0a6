package com.lorletia.iflashbuy.activity.mashanghua.flashsale;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.settle.SettleInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.shopcart.ShopcartSettleCallback;
import com.lorletia.iflashbuy.module.callback.user.LoginCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 限时抢购：抢购页向商城服务替代品取今日场次（一页一场），当前场次列出活动商品、活动价；
 * 抢购中的商品按钮为“马上抢”，即将开抢的场次为“即将开始”，活动库存为 0 的商品按钮为“已结束”且不可点；
 * 马上抢打开的商品页显示活动价。立即购买抢购中的 SKU 按活动价结算，超过限购数被拒。
 */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleActivityTest extends OnLocalShop {

    @Test
    public void theRunningSessionListsItsProductsAndSoldOutOnesCannotBeBought() throws Exception {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Screens.waitFor(() -> pager.getAdapter() != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        Fragment running = activity.getSupportFragmentManager().getFragments().get(0);
        Screens.waitFor(() -> Screens.rows(running.getView()).size() == 2);
        List<String> rows = Screens.rows(running.getView());
        assertTrue(rows.get(0), rows.get(0).contains("巧克力味") && rows.get(0).contains("¥22.9") && rows.get(0).contains("马上抢"));
        assertTrue(rows.get(1), rows.get(1).contains("已结束"));
        AdapterView<?> list = Screens.list(running.getView());
        assertTrue(!list.getAdapter().getView(2, null, list).findViewById(R.id.btn_sale).isEnabled());

        Fragment coming = activity.getSupportFragmentManager().getFragments().get(1);
        Screens.waitFor(() -> Screens.rows(coming.getView()).size() == 1);
        assertTrue(Screens.rows(coming.getView()).get(0), Screens.rows(coming.getView()).get(0).contains("即将开始"));

        // 马上抢: 商品页上这个 SKU 显示活动价
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_sale).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        ProductInfoNewActivity product = Robolectric.buildActivity(ProductInfoNewActivity.class, open).setup().get();
        TextView price = product.findViewById(R.id.tv_product_price);
        Screens.waitFor(() -> price.getText().toString().contains("22.9"));
    }

    @Test
    public void buyingNowIsAtTheFlashPriceWithinTheQuota() throws Exception {
        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        class Observer implements LoginCallback, ShopcartSettleCallback {
            public void onSuccess(UserInfo result) { results.add(result); }
            public void onLoginError(String message) { results.add("login failed: " + message); }
            public void onSettleLoaded(String key, SettleInfo settleInfo) { results.add(settleInfo); }
            public void onSettleError(String key, String message) { results.add("settle error: " + message); }
        }
        Observer observer = new Observer();
        NotificationCenter.INSTANCE.addObserver(observer);
        AppModule.INS.loginModule().login(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        Screens.waitFor(() -> !results.isEmpty());
        UserUtils.saveUserInfo(RuntimeEnvironment.getApplication(), (UserInfo) results.poll(), true);
        NotificationCenter.INSTANCE.removeObserver(observer);

        AppModule.INS.shopcartModule().settleWithGroup(RuntimeEnvironment.getApplication(), "100102", 3, "", "", 0, "", "", "", observer);
        Screens.waitFor(() -> !results.isEmpty());
        assertEquals("settle error: 限购2件", results.poll());
        AppModule.INS.shopcartModule().settleWithGroup(RuntimeEnvironment.getApplication(), "100102", 1, "", "", 0, "", "", "", observer);
        Screens.waitFor(() -> !results.isEmpty());
        assertEquals(22.9, ((SettleInfo) results.poll()).getProductTotalAmount(), 0.001);
    }

    /** 连不上商城服务时下拉刷新抢购商品: 提示请求失败, 刷新提示收起 */
    @Test
    public void aRefreshThatCannotReachTheServerIsReported() throws Exception {
        FlashSaleActivity activity = Robolectric.buildActivity(FlashSaleActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Screens.waitFor(() -> pager.getAdapter() != null);
        Fragment running = activity.getSupportFragmentManager().getFragments().get(0);
        Screens.waitFor(() -> Screens.rows(running.getView()).size() == 2);
        PullToRefreshListView refresh = running.getView().findViewById(R.id.pull_refresh_scrollview);
        Screens.layOut(running.getView());

        System.setProperty(IPConfig.SERVER_PROPERTY, "http://127.0.0.1:1");
        IPConfig.init();
        try {
            long now = SystemClock.uptimeMillis();
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
            for (int i = 1; i <= 10; i++) {
                refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, 50, 10 + i * 100, 0));
            }
            refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 50, 1010, 0));
            assertTrue(Screens.texts(refresh), Screens.texts(refresh).contains("正在刷新..."));
            Screens.waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(Screens.texts(refresh), Screens.texts(refresh).contains("下拉刷新"));
        } finally {
            LocalShop.start();
        }
    }
}
