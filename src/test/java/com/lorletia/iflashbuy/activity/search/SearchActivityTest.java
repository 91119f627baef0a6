package com.lorletia.iflashbuy.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.category.CategoryLanMuFragment;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopInfoActivity;
import com.lorletia.iflashbuy.activity.mashanghua.topic.TopicActivity;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.oversea.OverSeaMoreProduct;
import com.lorletia.iflashbuy.entity.product.ProductFilter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.SearchModule;
import com.lorletia.iflashbuy.module.callback.oversea.OverSeaMoreProductCallback;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 搜索：分类页的搜索框按商品搜，结果按价格排序，点结果打开商品；热词打开它关联的页面。
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends OnLocalShop {

    /** 分类页点搜索框打开的搜索页 */
    private static SearchActivity searchFromTheCategoryTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryLanMuFragment category = new CategoryLanMuFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, category).commitNow();
        category.getView().findViewById(R.id.btn_search).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SearchActivity.class, search).setup().get();
    }

    private static String first(Activity screen) {
        List<String> rows = Screens.rows(screen.getWindow().getDecorView());
        return rows.isEmpty() ? "" : rows.get(0);
    }

    @Test
    public void aKeywordFromTheCategoryTabListsGoodsByPriceAndAResultOpensTheProduct() throws Exception {
        SearchActivity search = searchFromTheCategoryTab();
        EditText input = search.findViewById(R.id.edt_search_content);
        input.setText("码上优选");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), result.getComponent().getClassName());
        Activity goods = Robolectric.buildActivity(SearchGoodsResultActivity.class, result).setup().get();
        Screens.waitFor(() -> Screens.rows(goods.getWindow().getDecorView()).size() == 4);

        // 价格：第一次点从高到低，再点从低到高
        goods.findViewById(R.id.llyt_price).performClick();
        Screens.waitFor(() -> first(goods).contains("每日坚果"));
        Thread.sleep(600);
        goods.findViewById(R.id.llyt_price).performClick();
        Screens.waitFor(() -> first(goods).contains("黄油曲奇"));
        List<String> rows = Screens.rows(goods.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.get(1).contains("保温杯") && rows.get(2).contains("高山绿茶") && rows.get(3).contains("每日坚果"));

        AdapterView<?> grid = Screens.list(goods.getWindow().getDecorView());
        grid.getAdapter().getView(3, null, grid).performClick();
        Intent product = shadowOf(goods).getNextStartedActivity();
        assertEquals(ProductInfoNewActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1002", ((Item) product.getSerializableExtra("item.key")).getId());
    }

    /** 软键盘的搜索键只报搜索动作、不带按键事件：也按关键词搜 */
    @Test
    public void theSoftKeyboardsSearchKeySearches() {
        SearchActivity search = searchFromTheCategoryTab();
        EditText input = search.findViewById(R.id.edt_search_content);
        input.setText("码上优选");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchGoodsResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("码上优选", result.getStringExtra("key"));
    }

    @Test
    public void eachHotWordOpensItsTarget() throws Exception {
        SearchActivity search = searchFromTheCategoryTab();
        ViewGroup hot = search.findViewById(R.id.lv_search_hot);
        Screens.waitFor(() -> hot.getChildCount() == 4);

        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            hot.getChildAt(i).performClick();
            opened[i] = shadowOf(search).getNextStartedActivity();
        }
        assertEquals(SearchMoreProductActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("1", opened[0].getStringExtra("more_product_id"));
        assertEquals("1002", ((Item) opened[1].getSerializableExtra("item.key")).getId());
        assertEquals(ShopInfoActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("E0002", opened[2].getStringExtra(ShopInfoActivity.EXTRA_SHOP_ID));
        assertEquals(TopicActivity.class.getName(), opened[3].getComponent().getClassName());
        assertEquals("1", opened[3].getStringExtra("topic_id"));

        Activity more = Robolectric.buildActivity(SearchMoreProductActivity.class, opened[0]).setup().get();
        Screens.waitFor(() -> String.join("", Screens.rows(more.getWindow().getDecorView())).contains("黄油曲奇"));
    }

    /** 店铺结果：在 1080x1920 的屏上排布，第一家店的一行在屏幕里有高度，点它打开店铺 */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theShopResultsShowOnAFullScreenAndARowOpensTheShop() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntentUtils.openSearchStoreResult(host, AppConstant.SEARCH_TYPE_STORE, "码上");
        SearchStoreResultActivity shops = Robolectric.buildActivity(SearchStoreResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = shops.getWindow().getDecorView();
        Screens.waitFor(() -> Screens.rows(screen).size() > 0);
        Screens.layOut(screen);

        View row = Screens.list(screen).getChildAt(0);
        assertTrue("the list lays out no shop row", row != null);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        assertTrue(at[1] + "+" + row.getHeight(), row.getHeight() > 0 && at[1] >= 0 && at[1] + row.getHeight() <= 1920);
        assertTrue(Screens.texts(row), Screens.texts(row).contains("码上优选旗舰店"));
        row.performClick();
        assertEquals(ShopInfoActivity.class.getName(), shadowOf(shops).getNextStartedActivity().getComponent().getClassName());
    }

    /** 热词商品页的答复有广告图、没有券：显示广告图，不显示空的券条（搜索模块直接答复这一页） */
    @Test
    public void aHotWordPageWithABannerButNoCouponsShowsNoEmptyCouponStrip() throws Exception {
        OverSeaMoreProduct answer = new OverSeaMoreProduct();
        answer.setImgUrl("http://127.0.0.1:" + server.getPort() + "/img/hot-1.png");
        Field module = AppModule.class.getDeclaredField("searchModule");
        module.setAccessible(true);
        module.set(AppModule.INS, new SearchModule() {
            @Override
            public void loadProductsByPopularTermsId(String popularTermsId, int page, int pageSize, ProductFilter filter, int sort, OverSeaMoreProductCallback callback) {
                callback.onMoreProductLoaded(answer);
            }
        });
        View screen = Robolectric.buildActivity(SearchMoreProductActivity.class).setup().get().getWindow().getDecorView();
        Screens.layOut(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_banner).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.hsv_view).getVisibility());
    }
}
