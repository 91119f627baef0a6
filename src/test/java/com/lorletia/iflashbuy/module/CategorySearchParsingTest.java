package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.os.Looper;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.entity.category.CategoryInfo;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.iflashbuy.entity.search.GlobalShopSearchData;
import com.lorletia.iflashbuy.entity.search.SearchResultItem;
import com.lorletia.iflashbuy.module.callback.OkhttpCallback;
import com.lorletia.iflashbuy.module.callback.category.CategoryCallback;
import com.lorletia.iflashbuy.module.callback.category.CategoryProductListCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分类与搜索的解析：模块经 JsonGenericsSerializator 把商城服务替代品的回应解析成实体，
 * 回调收到嵌套的列表（分类树、分类商品、店铺及其商品）
 */
@RunWith(RobolectricTestRunner.class)
public class CategorySearchParsingTest extends OnLocalShop {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
    }

    /** 回调在主线程送达：转动主线程消息队列直到有结果 */
    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer from the server", result.get() != null);
        return result.get();
    }

    @Test
    public void categoryTreeAndCategoryProductsArriveNested() throws Exception {
        final AtomicReference<Object> tree = new AtomicReference<>();
        AppModule.INS.categoryModule().getCategories(context, null, new CategoryCallback() {
            public void onSuccess(List<CategoryInfo> categories) { tree.set(categories); }
            public void onError(String message) { tree.set(message); }
        });
        @SuppressWarnings("unchecked")
        List<CategoryInfo> categories = (List<CategoryInfo>) await(tree);
        assertEquals("食品饮料", categories.get(0).getName());
        CategoryInfo snacks = categories.get(0).getThreeCategoryList().get(0);
        assertEquals("休闲零食", snacks.getName());
        assertEquals("坚果炒货", snacks.getThreeCategoryList().get(1).getName());

        final AtomicReference<Object> products = new AtomicReference<>();
        AppModule.INS.categoryModule().getProductsByCategory(context, "111", 1, 20, null, 0,
                new CategoryProductListCallback() {
                    public void onSuccess(List<HomeSingleGood> items) { products.set(items); }
                    public void onError(String message) { products.set(message); }
                });
        @SuppressWarnings("unchecked")
        List<HomeSingleGood> goods = (List<HomeSingleGood>) await(products);
        assertEquals(1, goods.size());
        assertEquals(1001, goods.get(0).getId());
        assertEquals("麦香坊 黄油曲奇 400g", goods.get(0).getProductName());
        assertEquals(29.9f, goods.get(0).getPrice(), 0.001f);
        assertTrue(goods.get(0).getImages().startsWith("http://127.0.0.1:"));
    }

    @Test
    public void shopSearchCarriesEachShopWithItsProducts() throws Exception {
        final AtomicReference<Object> result = new AtomicReference<>();
        AppModule.INS.searchModule().searchShops("耳机", 2, "0", 1, 10, new OkhttpCallback<Object>() {
            public void onSuccess(Object data) { result.set(data); }
            public void onError(String message) { result.set("error " + message); }
        });
        GlobalShopSearchData data = (GlobalShopSearchData) await(result);
        assertEquals(1, data.getTotalSize());
        SearchResultItem shop = data.getItems().get(0);
        assertEquals("声之源数码专营店", shop.getName());
        assertEquals("E0002", shop.getEntId());
        assertEquals("声之源 无线蓝牙耳机 Pro", shop.getProductList().get(0).getName());
    }
}
