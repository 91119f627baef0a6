package com.lorletia.iflashbuy.activity.category;

import android.app.Activity;
import android.content.Intent;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.constants.CommonConstant;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商品列表与筛选（任务 19）：分类商品列表列出该分类（含子分类）的商品；
 * 筛选弹窗回传的价格区间随请求发出，列表只剩区间内的商品；“全部清除”后恢复。
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryProductListActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Test
    public void aCategoryListsItsProductsAndThePriceFilterNarrowsThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryProductListActivity.class)
                .putExtra("more_product_id", "1")
                .putExtra("more_product_name", "食品饮料");
        Activity activity = Robolectric.buildActivity(CategoryProductListActivity.class, intent).setup().get();
        Screens.waitFor(() -> Screens.rows(activity.getWindow().getDecorView()).size() == 3);
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("食品饮料"));

        Intent filter = new Intent().putExtra("minPrice", 50f).putExtra("maxPrice", 100f);
        shadowOf(activity).callOnActivityResult(CommonConstant.REQUEST_CODE_FILTER, Activity.RESULT_OK, filter);
        Screens.waitFor(() -> Screens.rows(activity.getWindow().getDecorView()).size() == 2);
        List<String> rows = Screens.rows(activity.getWindow().getDecorView());
        assertTrue(rows.get(0) + rows.get(1), (rows.get(0) + rows.get(1)).contains("每日坚果"));
        assertTrue((rows.get(0) + rows.get(1)).contains("高山绿茶"));

        shadowOf(activity).callOnActivityResult(CommonConstant.REQUEST_CODE_FILTER, Activity.RESULT_OK,
                new Intent().putExtra("allClear", true));
        Screens.waitFor(() -> Screens.rows(activity.getWindow().getDecorView()).size() == 3);
        assertEquals(3, Screens.rows(activity.getWindow().getDecorView()).size());
    }
}
