package com.lorletia.iflashbuy.activity.scanner.camera.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lorletia.iflashbuy.activity.scanner.camera.CameraManager;
import com.lorletia.module.mashanghua.R;
import com.google.zxing.DecodeHintType;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上运行 DecodeHandler，预览帧以 R.id.decode 消息送来，
 * 结果以 R.id.decode_succeeded / R.id.decode_failed 发回 resultHandler。
 */
public final class DecodeThread extends Thread {

    private final Activity activity;
    private final CameraManager cameraManager;
    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(Activity activity, CameraManager cameraManager, Handler resultHandler,
                        Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        this.hints = hints;
    }

    /**
     * 解码线程的 Handler，线程启动后可用
     */
    public Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    /**
     * 结束解码线程
     */
    public void quit() {
        Handler h = getHandler();
        if (h != null) {
            h.obtainMessage(R.id.quit).sendToTarget();
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, cameraManager, resultHandler, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
