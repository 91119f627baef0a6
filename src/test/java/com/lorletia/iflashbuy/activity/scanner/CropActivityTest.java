package com.lorletia.iflashbuy.activity.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.HomeScannerActivity;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 图片识码：扫码页菜单"识别图片"去相册选图，选回的图片进裁剪页，点确定后解码（ZXing 真解码）：
 * 二维码得到"请扫描正确的码"，没有码的图片得到"无法识别的码"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropActivityTest extends OnLocalShop {

    @Test
    public void aPickedPictureIsCroppedAndDecoded() throws Exception {
        assertEquals("请扫描正确的码", recognise("https://shop.example/item/42"));
        assertEquals("无法识别的码", recognise(null));
    }

    /** 从扫码页菜单选一张图片（content 为 null 时是白图）并在裁剪页确定，返回提示 */
    private String recognise(String content) throws Exception {
        HomeScannerActivity home = Robolectric.buildActivity(HomeScannerActivity.class).setup().get();
        home.findViewById(R.id.ll_top_left).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("识别图片", ((TextView) menu.getContentView().findViewById(R.id.tv_pic)).getText().toString());
        menu.getContentView().findViewById(R.id.tv_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // 相册交回图片, 扫码页把它交给裁剪页
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(content))));
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        CropActivity activity = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        activity.getRightButton().performClick();
        Screens.waitFor(activity::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /** 400x400 的白图, 中间是 content 的二维码 */
    private static File picture(String content) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (content != null) {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(50 + x, 50 + y, Color.BLACK);
                    }
                }
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked-" + (content != null) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
