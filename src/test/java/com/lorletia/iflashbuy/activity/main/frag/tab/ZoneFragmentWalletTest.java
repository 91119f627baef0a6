package com.lorletia.iflashbuy.activity.main.frag.tab;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.support.v4.app.FragmentActivity;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.CCBFaceActivity;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * “我的”里点钱包（已登录、已有读手机状态权限）向服务器要建行钱包地址，打开刷脸页加载这一页；
 * 页面要刷脸时，刷脸设备的替代品拒绝（没有设备），刷脸页把拒绝交给页面显示。
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneFragmentWalletTest extends OnLocalShop {

    @Test
    public void theWalletOpensTheFacePageAndShowsTheDevicesRefusal() throws Exception {
        LocalShop.logIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZoneFragment mine = new ZoneFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();

        mine.getView().findViewById(R.id.ll_my_wallet).performClick();
        Intent[] face = new Intent[1];
        Screens.waitFor(() -> (face[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(CCBFaceActivity.class.getName(), face[0].getComponent().getClassName());

        CCBFaceActivity page = Robolectric.buildActivity(CCBFaceActivity.class, face[0]).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        String wallet = shadowOf(webView).getLastLoadedUrl();
        try (Scanner html = new Scanner(new URL(wallet).openStream(), "UTF-8")) {
            assertTrue(html.useDelimiter("\\A").next().contains("建设银行钱包"));
        }
        // 页面脚本调 window.ccb_android_js_object.scanFace()（Robolectric 的 WebView 不跑 JS，照页面的写法直接调）
        ((CCBFaceActivity.WebAppInterface) shadowOf(webView).getJavascriptInterface("ccb_android_js_object")).scanFace();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:errorHandle(-1,"));
    }
}
