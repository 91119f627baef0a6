package com.lorletia.iflashbuy.activity.html;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.product.ProductInfoNewActivity;
import com.lorletia.iflashbuy.component.SlideDtail;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.widget.SGWebView;
import com.lorletia.module.mashanghua.R;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 内置浏览器加载商城服务替代品上的页面（服务器答出这一页），并把 JsToBrowser 挂成 window.Global；
 * 页面脚本的调用（Robolectric 的 WebView 不跑 JS，这里照页面的写法直接调）回到页面：改标题、打开商品详情、
 * 带着页面给的链接、图片和标题打开分享面板。
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest extends OnLocalShop {

    /** 拍照时 FileProvider 按 authority 记住了本测试数据目录下的路径; 后面的测试数据目录不同, 清掉 */
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void thePageIsLoadedAndItsBridgeCallsReachTheScreen() throws Exception {
        String page = IPConfig.MSH_M_URL + "/aboutCode";
        BrowserActivity screen = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", page)).setup().get();
        WebView webView = screen.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(page));
        try (Scanner html = new Scanner(new URL(shadowOf(webView).getLastLoadedUrl()).openStream(), "UTF-8")) {
            assertTrue(html.useDelimiter("\\A").next().contains("关于码上花"));
        }

        JsToBrowser global = (JsToBrowser) shadowOf(webView).getJavascriptInterface("Global");
        // window.Global.setWebViewTitle('关于码上花')
        global.setWebViewTitle("关于码上花");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关于码上花", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());

        // window.Global.invoke('6|6|1003')：打开商品 1003
        global.invoke("6|6|1003");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductInfoNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1003", ((Item) opened.getSerializableExtra("item.key")).getId());

        // window.Global.gotoShare(图片, 标题, 文案, 链接, false)：打开分享面板
        global.gotoShare(page + "/logo.png", "码上花", "好物就在码上花", page + "?from=share", false);
        shadowOf(Looper.getMainLooper()).idle();
        Share share = (Share) shadowOf(screen).getNextStartedActivity().getSerializableExtra("share.key");
        assertEquals(page + "?from=share", share.getShareUrl());
        assertEquals(page + "/logo.png", share.getImage());
        assertEquals("码上花", share.getName());
    }

    /** 商品详情页里点了外站链接: 本站链接仍在原 WebView 打开, 外站链接交给系统浏览器, 不进挂着 Global 的 WebView */
    @Test
    public void aLinkToAnotherSiteOpensInTheSystemBrowser() {
        String page = IPConfig.MSH_M_URL + "/aboutCode";
        BrowserActivity screen = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", page)).setup().get();
        SGWebView detailView = new SGWebView(screen);
        new SlideDtail(screen, new Handler(Looper.getMainLooper()), detailView).loadUrl(page);
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(detailView).getWebViewClient().shouldOverrideUrlLoading(detailView, IPConfig.MSH_M_URL + "/help");
        assertEquals(IPConfig.MSH_M_URL + "/help", shadowOf(detailView).getLastLoadedUrl());
        shadowOf(detailView).getWebViewClient().shouldOverrideUrlLoading(detailView, "https://www.example.com/");
        assertEquals(IPConfig.MSH_M_URL + "/help", shadowOf(detailView).getLastLoadedUrl());
        assertEquals("https://www.example.com/", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    /** 商品详情 html5 页加载完后脚本经 java_obj 报出高度(在 WebView 的后台线程上): 窗口高度改为页面高度 + 56, 不崩 */
    @Test
    public void theProductPageHeightReportedByItsScriptSizesTheWindow() throws Exception {
        ProductInfoBrowserActivity screen = Robolectric.buildActivity(ProductInfoBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductInfoBrowserActivity.class)
                        .putExtra("url", IPConfig.MSH_M_URL + "/aboutCode")).setup().get();
        ProductInfoBrowserActivity.InJavaScriptLocalObj javaObj = (ProductInfoBrowserActivity.InJavaScriptLocalObj)
                shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("java_obj");
        Throwable[] failure = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                javaObj.showSourceHeight("400");
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(failure[0]);
        assertEquals(456, screen.getWindow().getAttributes().height);
    }

    /** 页面要上传图片(window.Global.invoke('9|0')): 弹框里点“拍照”打开相机, 点“我的相册”打开相册 */
    @Test
    public void theUploadDialogEntriesOpenWhatTheySay() throws Exception {
        // 手机上有一个相机应用
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        BrowserActivity screen = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("url", IPConfig.MSH_M_URL + "/aboutCode")).setup().get();
        JsToBrowser global = (JsToBrowser) shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("Global");

        global.invoke("9|0");
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog(), "拍照");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());

        global.invoke("9|0");
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog(), "我的相册");
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivity().getAction());
    }

    private static void tap(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
