package com.lorletia.newiflash.sencond.upnew;

import android.app.Activity;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 新品列表：按上架时间列出商品，每件显示它的售价。
 */
@RunWith(RobolectricTestRunner.class)
public class UpNewProductActivityTest extends OnLocalShop {

    @Test
    public void newProductsShowTheirPrices() throws Exception {
        Activity list = Robolectric.buildActivity(UpNewProductActivity.class).setup().get();
        Screens.waitFor(() -> !Screens.rows(list.getWindow().getDecorView()).isEmpty());
        String first = Screens.rows(list.getWindow().getDecorView()).get(0);
        assertTrue(first, first.contains("高山绿茶") && first.contains("¥58.0") && first.contains("¥199.0"));
        assertFalse(String.join("", Screens.rows(list.getWindow().getDecorView())).contains("¥0.0"));
    }
}
