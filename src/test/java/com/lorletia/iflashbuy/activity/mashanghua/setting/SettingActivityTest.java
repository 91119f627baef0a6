package com.lorletia.iflashbuy.activity.mashanghua.setting;

import android.content.Intent;
import android.os.Looper;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.html.BrowserActivity;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置里清除缓存（确认框点确定后缓存目录的文件没了，提示成功）；关于我们打开内置浏览器的关于页，商城服务替代品答出这一页。
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends OnLocalShop {

    @Test
    public void clearCacheEmptiesTheCacheAndAboutOpensTheAboutPage() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        File cached = new File(screen.getCacheDir(), "image.cache");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64]);
        }

        screen.findViewById(R.id.btn_clear_cache).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClearDialog dialog = (ClearDialog) screen.getSupportFragmentManager().findFragmentByTag("ClearDialog");
        assertTrue(cached.exists());
        assertTrue(Screens.texts(dialog.getDialog().getWindow().getDecorView()).contains("取消|确定|"));
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btn_about).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(IPConfig.MSH_M_URL + "/aboutCode", opened.getStringExtra("url"));
        try (Scanner page = new Scanner(new URL(opened.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(page.useDelimiter("\\A").next().contains("关于码上花"));
        }
    }
}
