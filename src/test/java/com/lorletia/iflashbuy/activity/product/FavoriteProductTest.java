package com.lorletia.iflashbuy.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mine.FavoriteFragmentActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * 收藏商品：登录后在商品详情点收藏，服务替代品记下收藏，收藏页的商品页签列出它。
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteProductTest extends OnLocalShop {

    @Test
    public void aFavouritedProductIsListedInFavourites() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LocalShop.logIn(context);
        Item item = new Item();
        item.setId("1003");
        ProductInfoNewActivity detail = Robolectric.buildActivity(ProductInfoNewActivity.class,
                new Intent(context, ProductInfoNewActivity.class).putExtra("item.key", item)).setup().get();
        Screens.waitFor(() -> detail.findViewById(R.id.iv_fav).getTag() != null);

        detail.findViewById(R.id.iv_fav).performClick();
        Screens.waitFor(() -> "1".equals(detail.findViewById(R.id.iv_fav).getTag()));

        Activity favourites = Robolectric.buildActivity(FavoriteFragmentActivity.class,
                new Intent(context, FavoriteFragmentActivity.class)).setup().get();
        // 收藏页的商品页签列出刚收藏的商品
        Screens.waitFor(() -> String.join("", Screens.rows(favourites.getWindow().getDecorView())).contains("高山绿茶"));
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
