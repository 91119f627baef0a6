package com.lorletia.iflashbuy.activity.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorletia.iflashbuy.LocalShop;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.module.mashanghua.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 任务46：分享面板点“复制链接”把分享地址放进剪贴板；点 QQ 时 QQ 替代品答“没分享”，面板提示分享失败后关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    @Before
    public void useThisTestsApplication() {
        LocalShop.useThisTestsApplication();
    }

    @Test
    public void copyLinkCopiesTheUrlAndAnUnsentQqShareSaysSo() {
        Share share = new Share();
        share.setId("1003");
        share.setName("高山绿茶");
        share.setMessage("好物就在码上花");
        share.setShareUrl("http://127.0.0.1/share/product-1003");

        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("share.key", share)).setup().get();
        sheet.findViewById(R.id.btn_copy_url).performClick();
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/share/product-1003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());

        sheet.findViewById(R.id.btn_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isFinishing());
    }
}
