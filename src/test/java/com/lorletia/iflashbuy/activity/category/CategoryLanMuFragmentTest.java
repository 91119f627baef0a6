package com.lorletia.iflashbuy.activity.category;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.cache.DiskLruCacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分类：分类页左侧列出一级分类，右侧是第一个分类的子分类；点一个子分类打开它的商品列表。
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryLanMuFragmentTest extends OnLocalShop {

    /** 把分类页放进 host，等左侧列出三个一级分类、右侧第一页列出两个子分类 */
    private CategoryLanMuFragment open(FragmentActivity host) throws Exception {
        CategoryLanMuFragment fragment = new CategoryLanMuFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView left = fragment.getView().findViewById(R.id.recycler);
        Screens.waitFor(() -> left.getAdapter().getItemCount() == 3);
        View pager = fragment.getView().findViewById(R.id.goods_pager);
        Screens.waitFor(() -> Screens.rows(pager).size() == 2);
        return fragment;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theCategoriesAreListedAndASubCategoryOpensItsProducts() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CategoryLanMuFragment fragment = open(host);
        RecyclerView left = fragment.getView().findViewById(R.id.recycler);
        View pager = fragment.getView().findViewById(R.id.goods_pager);
        assertTrue(Screens.rows(pager).get(0).contains("休闲零食"));
        // 手机大小的屏上搜索框、左侧分类和子分类都露在屏里
        Screens.layOut(host.getWindow().getDecorView());
        assertTrue(Screens.onScreen(fragment.getView().findViewById(R.id.btn_search)) && Screens.onScreen(left) && Screens.onScreen(pager));

        GridView grid = (GridView) Screens.list(pager);
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(CategoryProductListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("more_product_id"));
    }

    /** 缓存里的分类已过时（第一个是数码家电），网络答来食品饮料在前：第一页换成食品饮料的子分类 */
    @Test
    public void theNetworkCategoriesReplaceTheCachedPages() throws Exception {
        new DiskLruCacheHelper(RuntimeEnvironment.getApplication()).put("category_lanmu_data",
                "[{\"cateId\":\"2\",\"name\":\"数码家电\"}]");
        View pager = open(Robolectric.buildActivity(FragmentActivity.class).setup().get()).getView().findViewById(R.id.goods_pager);
        assertTrue(Screens.rows(pager).toString(), Screens.rows(pager).get(0).contains("休闲零食"));
    }
}
