package com.lorletia.iflashbuy.activity.share;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分享面板点“复制链接”把分享地址放进剪贴板；点 QQ 时 QQ 替代品答“没分享”，面板提示分享失败后关闭；
 * 点“分享图片”打开的海报显示商品的码图，商品图载入后海报存进相册，点微信把存下的海报文件交给微信。
 */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends OnLocalShop {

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

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void theSharePosterShowsTheProductsCodeImageIsSavedAndGoesToWeixin() throws Exception {
        Share share = new Share();
        share.setId("3001");
        share.setName("暖居 真空保温杯 500ml");
        share.setMessage("见物购物，一扫码上花，更多精彩体验尽在码上花");
        share.setProductName("暖居 真空保温杯 500ml");
        share.setProductUrl(IPConfig.API_URL + "/img/p3001-1.png");
        share.setPrice("45.0");
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("share.key", share)).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        sheet.findViewById(R.id.btn_share_img).performClick();
        Intent poster = shadowOf(sheet).getNextStartedActivity();
        assertEquals(ShareImageActivity.class.getName(), poster.getComponent().getClassName());

        // 手机上的相册目录
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM");
        album.mkdirs();
        ShareImageActivity image = Robolectric.buildActivity(ShareImageActivity.class, poster).setup().get();
        ImageView code = image.findViewById(R.id.iv_code);
        Screens.waitFor(() -> code.getDrawable() != null || "生成真知码异常".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.getDrawable() != null);
        // 商品图载入并画出后，海报自动存进相册
        TextView tips = image.findViewById(R.id.tv_save_tips);
        Screens.waitFor(() -> "图片已保存到相册，快去分享吧~".equals(tips.getText().toString()));
        File[] saved = album.listFiles((dir, name) -> name.startsWith("dmashanghua_share"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        Screens.layOut(image.getWindow().getDecorView());
        for (int id : new int[]{R.id.rl_image, R.id.iv_product, R.id.btn_weix, R.id.btn_qq, R.id.btn_cancel}) {
            assertTrue(Screens.onScreen(image.findViewById(id)));
        }

        // 点微信：存下的海报文件交给微信
        image.findViewById(R.id.btn_weix).performClick();
        Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent weixin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", weixin.getComponent().getPackageName());
        File sent = new File(weixin.getStringExtra("_wximageobject_imagePath"));
        assertEquals(album, sent.getParentFile());
        assertTrue(sent.length() > 0);
    }

    /** 还没有存储权限时点“分享图片”：面板等用户允许后打开海报，再关闭 */
    @Test
    public void theSharePosterOpensOnceTheUserGrantsStorage() {
        Share share = new Share();
        share.setId("1003");
        share.setName("高山绿茶");
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("share.key", share)).setup().get();
        sheet.findViewById(R.id.btn_share_img).performClick();
        assertFalse(sheet.isFinishing());

        ShadowActivity.PermissionsRequest asked = shadowOf(sheet).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        sheet.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(ShareImageActivity.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());
        assertTrue(sheet.isFinishing());
    }
}
