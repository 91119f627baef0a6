package com.lorletia.newiflash.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.category.HomeProductListActivity;
import com.lorletia.iflashbuy.activity.custom.CustomActivity;
import com.lorletia.iflashbuy.activity.custom.adapter.CustomListAdapter;
import com.lorletia.iflashbuy.activity.mashanghua.coupon.CouponCenterActivity;
import com.lorletia.iflashbuy.activity.mine.LoginActivity;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.custom.CustomPageEntity;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页与 CMS 子页：首页模块的每种跳转打开它的页面（自定义页显示它的模块和“购物车”，未登录点它去登录，多件商品的模块列出这些商品）；
 * 子页按页面 id 显示它自己的模块。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeBaseActivityTest extends OnLocalShop {

    @Test
    public void eachHomeLinkOpensItsPage() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageFragment.newInstance()).commitNow();
        RecyclerView modules = host.findViewById(R.id.rv_home_page);
        Screens.waitFor(() -> modules.getAdapter().getItemCount() == 4);

        // 会场入口：自定义页、商品列表、CMS 子页、领券中心；好物推荐：单件商品
        RecyclerView entries = Screens.bound(modules, 1).findViewById(R.id.rv_image);
        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            Screens.bound(entries, i).findViewById(R.id.iv_normal).performClick();
            opened[i] = shadowOf(host).getNextStartedActivity();
        }
        assertEquals(CustomActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(HomeProductListActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(HomeBaseActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("8", opened[2].getStringExtra("param_id"));
        assertEquals(CouponCenterActivity.class.getName(), opened[3].getComponent().getClassName());
        Screens.bound(Screens.bound(modules, 2).<RecyclerView>findViewById(R.id.rv_image), 0).findViewById(R.id.iv_normal).performClick();
        Intent product = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductInfoNewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2001", ((Item) product.getSerializableExtra("item.key")).getId());

        Activity custom = Robolectric.buildActivity(CustomActivity.class, opened[0]).setup().get();
        Screens.waitFor(() -> ((RecyclerView) custom.findViewById(R.id.rv_list)).getAdapter() != null);
        RecyclerView customModules = custom.findViewById(R.id.rv_list);
        assertEquals(4, customModules.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.bound(customModules, 0)).contains("暖冬好物"));
        assertEquals(3, ((RecyclerView) Screens.bound(customModules, 2)).getAdapter().getItemCount());
        TextView car = custom.findViewById(R.id.tv_shop_car);
        assertTrue(car.isShown() && "购物车".contentEquals(car.getText()));
        car.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(custom).getNextStartedActivity().getComponent().getClassName());

        Activity list = Robolectric.buildActivity(HomeProductListActivity.class, opened[1]).setup().get();
        Screens.waitFor(() -> !Screens.rows(list.getWindow().getDecorView()).isEmpty());
        String goods = String.join("", Screens.rows(list.getWindow().getDecorView()));
        assertTrue(goods, goods.contains("黄油曲奇") && goods.contains("每日坚果") && goods.contains("高山绿茶"));
        assertFalse(goods, goods.contains("耳机"));
    }

    /** 下线了的子页下拉刷新：提示原因后刷新头收回，不停在“正在刷新” */
    @Test
    public void aFailedRefreshStopsSpinning() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeBaseActivity.class)
                .putExtra("param_id", "99").putExtra("param_name", "已下线会场");
        Activity page = Robolectric.buildActivity(HomeBaseActivity.class, intent).setup().get();
        Screens.waitFor(() -> "页面不存在".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();

        // 下拉后松手
        View refresh = page.findViewById(R.id.srl_refresh);
        Screens.layOut(page.getWindow().getDecorView());
        int[][] moves = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 130}, {MotionEvent.ACTION_MOVE, 1300}, {MotionEvent.ACTION_UP, 1300}};
        for (int[] move : moves) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, move[0], 500, move[1], 0));
        }
        assertTrue(Screens.texts(refresh), Screens.texts(refresh).contains("正在刷新"));
        Screens.waitFor(() -> "页面不存在".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Screens.texts(refresh), Screens.texts(refresh).contains("下拉开始刷新"));
    }

    @Test
    public void aCmsSubPageShowsItsOwnModules() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeBaseActivity.class)
                .putExtra("param_id", "8").putExtra("param_name", "精选会场");
        Activity page = Robolectric.buildActivity(HomeBaseActivity.class, intent).setup().get();

        RecyclerView modules = page.findViewById(R.id.rv_home);
        Screens.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("精选会场"));
        RecyclerView goods = Screens.bound(modules, 1).findViewById(R.id.rv_recommend_goods);
        assertEquals(3, goods.getAdapter().getItemCount());
        assertTrue(Screens.texts(Screens.bound(goods, 0)).contains("无线蓝牙耳机"));
    }

    /** 自定义页的页签模块：点另一个页签，下面换成这个页签的商品 */
    @Test
    public void anotherTabOfACustomPageShowsItsOwnGoods() {
        CustomPageEntity section = new Gson().fromJson("{\"type\":\"bTab\",\"bgColor\":{},\"textColor\":{},\"subEntry\":["
                + "{\"name\":\"茶叶\",\"relateObj\":{\"showStyle\":\"1\",\"subEntry\":[]}},"
                + "{\"name\":\"零食\",\"relateObj\":{\"showStyle\":\"1\",\"subEntry\":[]}}]}", CustomPageEntity.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView modules = new RecyclerView(host);
        modules.setLayoutManager(new LinearLayoutManager(host));
        CustomListAdapter adapter = new CustomListAdapter(modules);
        adapter.setItems(Collections.singletonList(section));
        modules.setAdapter(adapter);
        View row = Screens.bound(modules, 0);
        ((ViewGroup) ((ViewGroup) row.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView goods = row.findViewById(R.id.tab_list);
        assertSame(section.getSubEntry().get(1).getRelateObj().getSubEntry(), ((StandardAdapter) goods.getAdapter()).getItems());
    }

    /** 自定义页的券模块和页签模块没有显示样式时照常显示，排成一列 */
    @Test
    public void customSectionsWithoutAShowStyleShowInOneColumn() {
        List<CustomPageEntity> sections = new Gson().fromJson("[{\"type\":\"bCoupon\",\"subEntry\":[]},{\"type\":\"bTab\","
                + "\"bgColor\":{},\"textColor\":{},\"subEntry\":[{\"name\":\"茶叶\",\"relateObj\":{\"subEntry\":[]}}]}]",
                new TypeToken<List<CustomPageEntity>>() { }.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView modules = new RecyclerView(host);
        modules.setLayoutManager(new LinearLayoutManager(host));
        CustomListAdapter adapter = new CustomListAdapter(modules);
        adapter.setItems(sections);
        modules.setAdapter(adapter);
        RecyclerView coupons = (RecyclerView) Screens.bound(modules, 0);
        assertEquals(1, ((GridLayoutManager) coupons.getLayoutManager()).getSpanCount());
        RecyclerView goods = Screens.bound(modules, 1).findViewById(R.id.tab_list);
        assertEquals(1, ((GridLayoutManager) goods.getLayoutManager()).getSpanCount());
    }
}
