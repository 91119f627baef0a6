package com.lorletia.iflashbuy.activity.mashanghua;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.html.BrowserActivity;
import com.lorletia.iflashbuy.activity.mashanghua.shop.ShopInfoActivity;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页扫码。相机替代品没有画面，把解码器解出的结果像扫码视图那样交给扫码页：
 * 本商城分享链接的二维码打开它指向的商品，店铺的码打开店铺，链接的码打开内置浏览器，条形码不受理。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScannerScanTest extends OnLocalShop {

    @Test
    public void scannedCodesOpenTheirProductShopOrPage() throws Exception {
        HomeScannerActivity home = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        HomeScannerFragment scanner = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeScannerFragment) {
                scanner = (HomeScannerFragment) fragment;
            }
        }
        while (shadowOf(home).getNextStartedActivity() != null) {
            // 丢掉打开首页时的其他页面
        }

        Intent opened = scan(home, scanner, "{\"codeType\":\"qrCode\",\"code\":\"" + IPConfig.SHARE_URL + "ZZM1003\"}");
        assertEquals(ProductInfoNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", ((Item) opened.getSerializableExtra("item.key")).getId());

        opened = scan(home, scanner, "{\"codeType\":\"ZZM\",\"code\":\"ZZMS0001\"}");
        assertEquals(ShopInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("E0001", opened.getStringExtra("param_shop_id"));

        opened = scan(home, scanner, "{\"codeType\":\"ZZM\",\"code\":\"https://shop.example/act/7\"}");
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://shop.example/act/7", opened.getStringExtra("url"));

        scanner.onScanCompleted("{\"codeType\":\"BarCode\",\"code\":\"6901234567892\"}");
        assertEquals(home.getString(R.string.pls_scan_barcode), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    /** 扫码视图解出一个码后回调扫码页；等服务器答复后打开的页面 */
    private static Intent scan(HomeScannerActivity home, HomeScannerFragment scanner, String decoded) throws InterruptedException {
        scanner.onScanCompleted(decoded);
        Intent[] next = new Intent[1];
        Screens.waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }
}
