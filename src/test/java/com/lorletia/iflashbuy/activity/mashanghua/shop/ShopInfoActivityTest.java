package com.lorletia.iflashbuy.activity.mashanghua.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.category.HomeProductListActivity;
import com.lorletia.iflashbuy.activity.custom.widget.SlidingTabLayout;
import com.lorletia.iflashbuy.activity.mashanghua.shop.adpter.ShopMainListAdapter;
import com.lorletia.iflashbuy.activity.search.SearchActivity;
import com.lorletia.iflashbuy.activity.search.SearchGoodsResultActivity;
import com.lorletia.iflashbuy.activity.shop.ShopDetailActivity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMainListEntity;
import com.lorletia.iflashbuy.entity.shop.shoplist.ShopMemberShipEntity;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.StandardAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 进店：店铺页显示店名、关注状态和三个页签；首页的店铺券可以领；分类页签列出本店的分类，点开是该类商品；
 * 店内搜索只搜本店商品。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest extends OnLocalShop {

    private static <T extends Fragment> T page(ShopInfoActivity shop, Class<T> type) throws InterruptedException {
        Screens.waitFor(() -> shop.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError();
    }

    @Test
    public void aShopOffersItsCouponCategoriesAndInShopSearch() throws Exception {
        LocalShop.logIn(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class)
                .putExtra(ShopInfoActivity.EXTRA_SHOP_ID, "E0001");
        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, intent).setup().get();
        TextView name = shop.findViewById(R.id.tv_shop_name);
        Screens.waitFor(() -> name.getText().length() > 0);
        assertEquals("码上优选旗舰店", name.getText().toString());
        assertEquals("+关注", ((TextView) shop.findViewById(R.id.tv_focus)).getText().toString());
        assertEquals(3, ((ViewPager) shop.findViewById(R.id.vp_module)).getAdapter().getCount());

        // 首页的券模块：领本店券
        RecyclerView modules = page(shop, ShopMainFragment.class).getView().findViewById(R.id.rv_list);
        Screens.waitFor(() -> modules.getAdapter().getItemCount() > 0);
        int coupons = 0;
        while (modules.getAdapter().getItemViewType(coupons) != 5) {
            coupons++;
        }
        View coupon = Screens.bound((RecyclerView) Screens.bound(modules, coupons), 0);
        assertTrue(Screens.texts(coupon).contains("优选店满50减5"));
        coupon.findViewById(R.id.tv_coupon_get).performClick();
        Screens.waitFor(() -> "领取优惠券成功！赶紧去使用吧！".equals(ShadowToast.getTextOfLatestToast()));

        // 分类页签：本店商品的分类，点一个打开该类商品
        RecyclerView sorts = page(shop, ShopCategoryFragment.class).getView().findViewById(R.id.recyclerView);
        assertEquals(4, sorts.getAdapter().getItemCount());
        View teaRow = Screens.bound(sorts, 2);
        assertEquals("茶叶", ((TextView) teaRow.findViewById(R.id.tv_category_name)).getText().toString());
        teaRow.findViewById(R.id.ll_category).performClick();
        Intent tea = shadowOf(shop).getNextStartedActivity();
        assertEquals(HomeProductListActivity.class.getName(), tea.getComponent().getClassName());
        assertEquals("1003", tea.getStringExtra("more_product_ids"));

        // 店内搜索：“暖居”只找到本店的保温杯，没有数码店的电水壶
        shop.findViewById(R.id.tv_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.edt_search_content);
        input.setText("暖居");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), result.getComponent().getClassName());
        Activity goods = Robolectric.buildActivity(SearchGoodsResultActivity.class, result).setup().get();
        Screens.waitFor(() -> !Screens.rows(goods.getWindow().getDecorView()).isEmpty());
        List<String> rows = Screens.rows(goods.getWindow().getDecorView());
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("真空保温杯"));
    }

    /** 店铺简介：显示店名和拨号图标，点“企业资质”打开本店的资质页 */
    @Test
    public void theShopIntroOpensTheShopsQualificationPage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("entCode", "E0001");
        ShopDetailActivity intro = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        View root = intro.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.texts(root).contains("码上优选旗舰店"));
        Screens.layOut(root);
        View quality = intro.findViewById(R.id.shop_wiki_qulity);
        assertTrue(quality.getHeight() > 0 && Screens.texts(quality).contains("企业资质"));
        assertTrue(intro.findViewById(R.id.shop_wiki_phone_call).getWidth() > 0);
        quality.performClick();
        assertTrue(shadowOf(intro).getNextStartedActivity().getStringExtra("url").endsWith("/#/mshH5/enterprise?id=E0001"));
    }

    /** 店铺首页的一个模块，按适配器建好并绑定 */
    private static View moduleRow(ShopMainListEntity section) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopMainListAdapter adapter = new ShopMainListAdapter(host);
        adapter.setItems(Collections.singletonList(section));
        RecyclerView modules = new RecyclerView(host);
        modules.setLayoutManager(new LinearLayoutManager(host));
        modules.setAdapter(adapter);
        return Screens.bound(modules, 0);
    }

    /** 页签模块（两个页签：茶叶、零食） */
    private static ShopMainListEntity tabSection(int active) {
        return new Gson().fromJson("{\"type\":\"bTab\",\"active\":" + active + ",\"bgColor\":{},\"textColor\":{},"
                + "\"subEntry\":[{\"name\":\"茶叶\",\"relateObj\":{\"subEntry\":[]}},{\"name\":\"零食\",\"relateObj\":{\"subEntry\":[]}}]}",
                ShopMainListEntity.class);
    }

    /** 店铺首页的页签模块：选中序号不小于页签数时照常显示，选中第一个页签 */
    @Test
    public void aTabSectionWhoseActiveIndexIsPastItsTabsShowsTheFirstTab() {
        SlidingTabLayout tabs = moduleRow(tabSection(2)).findViewById(R.id.tab_layout);
        assertEquals("茶叶|零食|", Screens.texts(tabs));
        assertEquals(0, tabs.getCurrentTab());
    }

    /** 店铺首页的页签模块：点另一个页签，下面换成这个页签的商品 */
    @Test
    public void anotherTabShowsItsOwnGoods() {
        ShopMainListEntity section = tabSection(0);
        View row = moduleRow(section);
        SlidingTabLayout tabs = row.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView goods = row.findViewById(R.id.tab_list);
        assertSame(section.getSubEntry().get(1).getRelateObj().getSubEntry(), ((StandardAdapter) goods.getAdapter()).getItems());
    }

    /** 店铺首页的第二种轮播图模块（两张图，从中间页起）：画得出，不因绘制顺序越界而崩溃 */
    @Test
    public void aSecondStyleBannerSectionDraws() {
        ShopMainListEntity section = new Gson().fromJson("{\"type\":\"bImageAd2\",\"subEntry\":[{\"imageUrl\":\"\"},{\"imageUrl\":\"\"}]}",
                ShopMainListEntity.class);
        View row = moduleRow(section);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.setContentView(row);
        Screens.layOut(host.getWindow().getDecorView());
        host.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertEquals(3, ((ViewGroup) row.findViewById(R.id.view_pager)).getChildCount());
    }

    /** 店铺首页的第二种轮播图模块：在页面上每 5 秒翻一页，页面关掉后不再翻页（不留住关掉的页面） */
    @Test
    public void aSecondStyleBannerStopsTurningOnceItsPageIsClosed() {
        ShopMainListEntity section = new Gson().fromJson("{\"type\":\"bImageAd2\",\"subEntry\":[{\"imageUrl\":\"\"},{\"imageUrl\":\"\"}]}",
                ShopMainListEntity.class);
        View row = moduleRow(section);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        page.get().setContentView(row);
        ViewPager pager = row.findViewById(R.id.view_pager);
        int first = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(first + 1, pager.getCurrentItem());
        page.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(first + 1, pager.getCurrentItem());
    }

    /** 店铺首页的券模块：显示样式为空（null）时照常列出本店券（一列） */
    @Test
    public void aCouponSectionWithANullShowStyleListsItsCoupons() {
        ShopMainListEntity section = new Gson().fromJson("{\"type\":\"bCoupon\",\"showStyle\":null,\"subEntry\":[{\"name\":\"优选店满50减5\",\"relateIds\":\"1\",\"status\":\"0\","
                + "\"res\":[{\"couponName\":\"优选店满50减5\",\"couponValue\":\"5\",\"couponCondition\":\"50\"}]}]}", ShopMainListEntity.class);
        RecyclerView coupons = (RecyclerView) moduleRow(section);
        assertTrue(Screens.texts(Screens.bound(coupons, 0)).contains("优选店满50减5"));
    }

    /** 店铺首页：模块已显示后才有会员卡，会员条加在最上面，往下翻模块一个不少 */
    @Test
    public void aMembershipSetAfterTheSectionsShowComesAboveThemAll() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopMainListAdapter adapter = new ShopMainListAdapter(host);
        adapter.setItems(new Gson().fromJson("[{\"type\":\"bSort\",\"subEntry\":[{\"name\":\"茶叶\"}]},{\"type\":\"bSort\",\"subEntry\":[{\"name\":\"零食\"}]}]",
                new TypeToken<List<ShopMainListEntity>>() { }.getType()));
        RecyclerView modules = new RecyclerView(host);
        modules.setLayoutManager(new LinearLayoutManager(host));
        modules.setAdapter(adapter);
        host.setContentView(modules);
        Screens.layOut(host.getWindow().getDecorView());
        adapter.setMemberShip(new ShopMemberShipEntity(), null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            modules.scrollToPosition(i);
            Screens.layOut(host.getWindow().getDecorView());
            rows.add(Screens.texts(modules.getLayoutManager().findViewByPosition(i)));
        }
        assertEquals("[|加入会员|, 茶叶|, 零食|]", rows.toString());
    }

    /** 店铺首页的视频模块：视频读不出首帧（如断网）时不显示缩略图，没有无人处理的错误 */
    @Test
    public void aVideoSectionWhoseVideoCannotBeReadHidesItsThumbnail() throws Exception {
        String url = "http://127.0.0.1:" + server.getPort() + "/video/shop.mp4";
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(url, new HashMap<>()), new IllegalArgumentException("unreadable"));
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            ShopMainListEntity section = new Gson().fromJson("{\"type\":\"bVideo\",\"subEntry\":[{\"videoUrl\":\"" + url + "\"}]}",
                    ShopMainListEntity.class);
            View thumbnail = moduleRow(section).findViewById(R.id.imgv_adv);
            Screens.waitFor(() -> thumbnail.getVisibility() == View.GONE || !unhandled.isEmpty());
            assertTrue(unhandled.toString(), unhandled.isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
