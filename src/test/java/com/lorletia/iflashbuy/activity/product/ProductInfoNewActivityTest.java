package com.lorletia.iflashbuy.activity.product;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 商品详情与选规格（任务 28）：详情页从商品服务替代品取商品，显示名称；
 * 打开规格弹窗选“巧克力味”，弹窗显示该规格的价格和库存。
 */
@RunWith(RobolectricTestRunner.class)
public class ProductInfoNewActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Test
    public void theProductIsShownAndPickingASkuShowsItsPriceAndStock() throws Exception {
        Item item = new Item();
        item.setId("1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductInfoNewActivity.class)
                .putExtra("item.key", item);
        ProductInfoNewActivity activity = Robolectric.buildActivity(ProductInfoNewActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.tv_product_name);
        Screens.waitFor(() -> name.getText().toString().contains("黄油曲奇"));

        activity.findViewById(R.id.rl_choose_specification).performClick();
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView groups = dialog.findViewById(R.id.listview);
        ViewGroup values = groups.getAdapter().getView(0, null, groups).findViewById(R.id.warpLinearLayout);
        for (int i = 0; i < values.getChildCount(); i++) {
            View value = values.getChildAt(i);
            if ("巧克力味".equals(((TextView) value.findViewById(R.id.tv_name)).getText().toString())) {
                value.findViewById(R.id.layout).performClick();
            }
        }

        assertEquals("库存:  5", ((TextView) dialog.findViewById(R.id.tv_inventory)).getText().toString());
        String price = ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString();
        assertTrue(price, price.contains("32.9"));
    }
}
