package com.lorletia.iflashbuy.activity.category;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.adapter.product.MoreProductAdapter;
import com.lorletia.iflashbuy.constants.CommonConstant;
import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 商品列表与筛选：分类商品列表列出该分类（含子分类）的商品；
 * 筛选弹窗回传的价格区间随请求发出，列表只剩区间内的商品；“全部清除”后恢复；点“价格”从低到高排，点“销量”按销量排。
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryProductListActivityTest extends OnLocalShop {

    /** 打开分类“食品饮料”的商品列表，等它列出商品 */
    private static Activity openFoodCategory() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryProductListActivity.class)
                .putExtra("more_product_id", "1")
                .putExtra("more_product_name", "食品饮料");
        Activity activity = Robolectric.buildActivity(CategoryProductListActivity.class, intent).setup().get();
        Screens.waitFor(() -> shown(activity).contains("高山绿茶"));
        return activity;
    }

    @Test
    public void aCategoryListsItsProductsAndThePriceFilterNarrowsThem() throws Exception {
        Activity activity = openFoodCategory();
        assertTrue(shown(activity).contains("黄油曲奇"));
        assertTrue(shown(activity).contains("每日坚果"));

        Intent filter = new Intent().putExtra("minPrice", 50f).putExtra("maxPrice", 100f);
        shadowOf(activity).callOnActivityResult(CommonConstant.REQUEST_CODE_FILTER, Activity.RESULT_OK, filter);
        Screens.waitFor(() -> !shown(activity).contains("黄油曲奇") && shown(activity).contains("高山绿茶"));
        assertTrue(shown(activity).contains("每日坚果"));

        shadowOf(activity).callOnActivityResult(CommonConstant.REQUEST_CODE_FILTER, Activity.RESULT_OK,
                new Intent().putExtra("allClear", true));
        Screens.waitFor(() -> shown(activity).contains("黄油曲奇"));
    }

    @Test
    public void theListSortsByPriceUpwardsAndBySales() throws Exception {
        Activity activity = openFoodCategory();

        activity.findViewById(R.id.tv_price).performClick();
        Screens.waitFor(() -> inOrder(shown(activity), "黄油曲奇", "高山绿茶", "每日坚果"));
        activity.findViewById(R.id.tv_sales).performClick();
        Screens.waitFor(() -> inOrder(shown(activity), "每日坚果", "黄油曲奇", "高山绿茶"));
    }

    /** 活动标签图取不到（网络出错）时，一行里左右两件商品照样显示商品名 */
    @Test
    public void goodsWhoseLabelImagesFailStillShowTheirNames() throws Exception {
        Activity activity = openFoodCategory();
        AdapterView<?> list = Screens.list(activity.getWindow().getDecorView());
        ListAdapter wrapped = (ListAdapter) list.getAdapter();
        MoreProductAdapter adapter = (MoreProductAdapter) (wrapped instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) wrapped).getWrappedAdapter() : wrapped);
        HomeSingleGood left = (HomeSingleGood) adapter.getItem(0);
        HomeSingleGood right = (HomeSingleGood) adapter.getItem(1);
        left.setActivityLabel(Collections.singletonList("http://127.0.0.1:1/label.png"));
        right.setActivityLabel(Collections.singletonList("http://127.0.0.1:1/label.png"));

        View row = adapter.getView(0, null, list);
        String leftName = TextUtils.isEmpty(left.getProductName()) ? left.getName() : left.getProductName();
        String rightName = TextUtils.isEmpty(right.getProductName()) ? right.getName() : right.getProductName();
        Screens.waitFor(() -> Screens.texts(row).contains(leftName) && Screens.texts(row).contains(rightName));
    }

    private static boolean inOrder(String text, String a, String b, String c) {
        return text.indexOf(a) >= 0 && text.indexOf(a) < text.indexOf(b) && text.indexOf(b) < text.indexOf(c);
    }

    /** 列表各行（每行两件商品）的文字 */
    private static String shown(Activity activity) {
        return String.join("", Screens.rows(activity.getWindow().getDecorView()));
    }
}
