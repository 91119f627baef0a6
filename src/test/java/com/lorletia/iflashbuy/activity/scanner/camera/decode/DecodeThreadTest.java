package com.lorletia.iflashbuy.activity.scanner.camera.decode;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorletia.iflashbuy.activity.scanner.camera.CameraManager;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.teldato.zzm.Zcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 扫码: 相机交给解码线程的一帧（YUV 亮度）里有二维码时发回 decode_succeeded 和码的内容,
 * 空白帧发回 decode_failed（扫码页据此取下一帧）
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecodeThreadTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /** 白底的一帧，中间画上 content 的二维码 */
    private static byte[] frameWithQrCode(String content) throws Exception {
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 0xFF);
        if (content != null) {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 150, 150);
            int left = (WIDTH - 150) / 2;
            int top = (HEIGHT - 150) / 2;
            for (int y = 0; y < 150; y++) {
                for (int x = 0; x < 150; x++) {
                    if (matrix.get(x, y)) {
                        frame[(top + y) * WIDTH + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    private static List<Message> decode(byte[] frame) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Message> results = new ArrayList<>();
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        };
        DecodeThread thread = new DecodeThread(activity, new CameraManager(activity), resultHandler, Zcode.decodeHints);
        thread.start();
        thread.getHandler().obtainMessage(R.id.decode, WIDTH, HEIGHT, frame).sendToTarget();
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        thread.quit();
        return results;
    }

    @Test
    public void frameWithQrCodeIsDecoded() throws Exception {
        List<Message> results = decode(frameWithQrCode("https://shop.example/item/42"));
        assertEquals(1, results.size());
        assertEquals(R.id.decode_succeeded, results.get(0).what);
        assertEquals("{\"codeType\":\"qrCode\",\"code\":\"https:\\/\\/shop.example\\/item\\/42\"}", results.get(0).obj);
    }

    @Test
    public void blankFrameFails() throws Exception {
        List<Message> results = decode(frameWithQrCode(null));
        assertEquals(1, results.size());
        assertEquals(R.id.decode_failed, results.get(0).what);
    }
}
