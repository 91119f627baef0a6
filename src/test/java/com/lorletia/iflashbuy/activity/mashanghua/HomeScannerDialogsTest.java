package com.lorletia.iflashbuy.activity.mashanghua;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.html.BrowserActivity;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 首页的隐私政策与通知权限弹窗：未同意时每次打开都问；《隐私政策》打开网页（商城服务替代品答出这一页），“同意”记下不再问；
 * 通知关着时“授权”打开系统的通知设置
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScannerDialogsTest extends OnLocalShop {

    @Test
    public void privacyIsAskedUntilAcceptedAndNotificationsLeadToSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        HomeScannerActivity activity = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        Dialog privacy = shownDialogWith("隐私政策");
        Dialog notification = shownDialogWith("需要获取通知权限");
        assertNotNull(privacy);
        assertNotNull(notification);

        // 《隐私政策》链接打开应用内网页
        TextView message = privacy.findViewById(com.solvalio.library.R.id.solvalio_dialog_message);
        Spanned text = (Spanned) message.getText();
        int at = text.toString().indexOf("《隐私政策》") + 1;
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(message);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/aboutCode/privacyPolicy"));
        try (Scanner html = new Scanner(new URL(page.getStringExtra("url")).openStream(), "UTF-8")) {
            assertTrue(html.useDelimiter("\\A").next().contains("隐私政策"));
        }

        // 同意: 记下, 弹窗关闭
        withText(privacy.getWindow().getDecorView(), "同意").performClick();
        assertFalse(privacy.isShowing());
        assertTrue(SharedPreferencesUtils.getInstance(activity).getBoolean("privacy", false));

        // 授权: 打开本应用的系统通知设置
        withText(notification.getWindow().getDecorView(), "授权").performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // 再次打开首页: 隐私政策不再问
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeScannerActivity.class).setup();
        assertNull(shownDialogWith("隐私政策"));
    }

    private static Dialog shownDialogWith(String words) {
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && Screens.texts(dialog.getWindow().getDecorView()).contains(words)) {
                return dialog;
            }
        }
        return null;
    }

    private static View withText(View root, String words) {
        if (root instanceof TextView && words.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) root).getChildAt(i), words);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
