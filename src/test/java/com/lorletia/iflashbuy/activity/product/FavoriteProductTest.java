package com.lorletia.iflashbuy.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mine.FavoriteActivity;
import com.lorletia.iflashbuy.activity.mine.FavoriteFragmentActivity;
import com.lorletia.iflashbuy.activity.mine.FavoriteGoodsFragment;
import com.lorletia.iflashbuy.activity.mine.FavoriteShopsFragment;
import com.lorletia.iflashbuy.component.FavoriteComponent;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * 收藏商品：登录后在商品详情点收藏，服务替代品记下收藏，收藏页的商品页签列出它。
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteProductTest extends OnLocalShop {

    @Test
    public void aFavouritedProductIsListedInFavourites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        favourite(context, "1003");

        Activity favourites = Robolectric.buildActivity(FavoriteFragmentActivity.class,
                new Intent(context, FavoriteFragmentActivity.class)).setup().get();
        // 收藏页的商品页签列出刚收藏的商品
        Screens.waitFor(() -> String.join("", Screens.rows(favourites.getWindow().getDecorView())).contains("高山绿茶"));
    }

    /** 在商品详情点收藏，等收藏好 */
    private static void favourite(Context context, String id) throws InterruptedException {
        Item item = new Item();
        item.setId(id);
        ProductInfoNewActivity detail = Robolectric.buildActivity(ProductInfoNewActivity.class,
                new Intent(context, ProductInfoNewActivity.class).putExtra("item.key", item)).setup().get();
        Screens.waitFor(() -> detail.findViewById(R.id.iv_fav).getTag() != null);

        detail.findViewById(R.id.iv_fav).performClick();
        Screens.waitFor(() -> "1".equals(detail.findViewById(R.id.iv_fav).getTag()));
    }

    /** 管理里全选收藏的商品删除，删除的回答到达前已离开收藏页：回答到达时不再崩溃，商品已不在收藏里 */
    @Test
    public void leavingBeforeTheDeleteAnswersDoesNotCrash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        favourite(context, "1001");
        deleteAndLeave(context, 0, FavoriteGoodsFragment.class, "黄油曲奇");
    }

    /** 店铺页签也一样 */
    @Test
    public void leavingBeforeAShopDeleteAnswersDoesNotCrash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        FavoriteComponent.addFavorite(context, new ImageView(context), R.drawable.store_check, 2, "1", false, "");
        Screens.settle();
        deleteAndLeave(context, 1, FavoriteShopsFragment.class, "码上优选旗舰店");
    }

    /** 收藏页第 index 页签：管理、全选、删除并确认，随即离开；再打开时 name 已不在这个页签 */
    private static void deleteAndLeave(Context context, int index, Class<?> tab, String name) throws InterruptedException {
        Intent intent = new Intent(context, FavoriteFragmentActivity.class).putExtra("index", index);
        ActivityController<FavoriteFragmentActivity> controller = Robolectric.buildActivity(FavoriteFragmentActivity.class, intent).setup();
        View page = page(controller.get(), tab);
        Screens.waitFor(() -> String.join("", Screens.rows(page)).contains(name));
        controller.get().findViewById(R.id.btn_title_right).performClick();
        page.findViewById(R.id.iv_check).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_clean_confirm).performClick();
        controller.pause().stop().destroy();
        Screens.settle();

        View again = page(Robolectric.buildActivity(FavoriteFragmentActivity.class, intent).setup().get(), tab);
        Screens.settle();
        assertFalse(String.join("", Screens.rows(again)).contains(name));
    }

    private static View page(FavoriteFragmentActivity favourites, Class<?> tab) {
        return favourites.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get().getView();
    }

    /** 旧版收藏页(queryform 接口, 由测试里的小服务回答)清空收藏, 服务器答失败: 提示清空失败, 收藏仍列着 */
    @Test
    public void aRefusedClearAllIsReportedAsFailed() throws Exception {
        LocalShop.withLegacyServer(body -> body.contains("delAllFavorite") ? "{\"state\":1,\"message\":\"删除失败\"}"
                : "{\"state\":0,\"page\":{\"datas\":{\"totalSize\":1,\"items\":[{\"id\":\"1003\",\"name\":\"高山绿茶\",\"price\":\"12.00\"}]}}}", () -> {
            FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
            View list = favourites.findViewById(R.id.lv_search_result);
            Screens.waitFor(() -> String.join("", Screens.rows(list)).contains("高山绿茶"));
            favourites.getRightImageView().performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.txt_clean_confirm).performClick();
            Screens.settle();
            assertEquals("清空失败", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, list.getVisibility());
        });
    }

    /** 从“店铺”页签打开收藏页（index 1），点“管理”进入店铺的编辑状态 */
    @Test
    public void manageWorksOnTheShopsTabOpenedByIndex() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        Activity favourites = Robolectric.buildActivity(FavoriteFragmentActivity.class,
                new Intent(context, FavoriteFragmentActivity.class).putExtra("index", 1)).setup().get();
        TextView manage = favourites.findViewById(R.id.btn_title_right);
        assertEquals("管理", manage.getText().toString());
        manage.performClick();
        assertEquals("完成", manage.getText().toString());
    }
}
