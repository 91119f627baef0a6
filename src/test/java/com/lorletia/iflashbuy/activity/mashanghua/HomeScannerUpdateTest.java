package com.lorletia.iflashbuy.activity.mashanghua;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.service.UpdateService;
import com.lorletia.iflashbuy.utils.TimeUtils;
import com.solvalio.library.widget.UpdateAppDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 应用更新：首页打开时向服务替代品查版本；和本应用同版本时只记下今天查过，
 * 有更新的版本时弹出更新窗（版本与说明），点更新交给下载服务
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScannerUpdateTest extends OnLocalShop {

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
        try {
            // 服务器上的版本与本应用相同 (9.2.7): 已是最新
            server.publishRelease(35, "9.2.7", "", "", false);
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo", 0);
            Robolectric.buildActivity(HomeScannerActivity.class).setup();
            Screens.waitFor(() -> TimeUtils.getDateCompact().equals(prefs.getString("update.date", "")));
            assertNull(updateDialog());

            // 发布 9.3.0: 弹出更新窗, 点 "立即更新" 开始下载
            String url = "http://127.0.0.1:" + server.getPort() + "/app/mashanghua-9.3.0.apk";
            server.publishRelease(36, "9.3.0", url, "修复了扫码的问题", false);
            Robolectric.buildActivity(HomeScannerActivity.class).setup();
            Screens.waitFor(() -> updateDialog() != null);
            Dialog dialog = updateDialog();
            String texts = Screens.texts(dialog.getWindow().getDecorView());
            assertTrue(texts, texts.contains("发现新版本 V9.3.0") && texts.contains("修复了扫码的问题"));

            dialog.findViewById(com.solvalio.library.R.id.btn_update).performClick();
            Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
            assertEquals(url, download.getStringExtra("UpdateUrl"));
        } finally {
            server.publishRelease(35, "9.2.7", "", "", false);
        }
    }

    private static Dialog updateDialog() {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog instanceof UpdateAppDialog && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }
}
