package com.lorletia.iflashbuy.activity.scanner.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 相机（设备）：打开/关闭、预览、闪光灯、变焦，按需把一帧预览数据交给解码线程。
 * 这里没有相机时（open 失败或返回 null）它是一个替身：isOpen() 为 false，不产生任何预览帧，
 * 其余调用什么也不做。扫描框 getFramingRect 按屏幕大小算出，与相机无关。
 */
public class CameraManager {

    private final Context context;
    private final Point screenResolution;
    private Camera camera;
    private Rect framingRect;
    private boolean previewing;
    private Camera.Size previewSize;

    public CameraManager(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.screenResolution = new Point(dm.widthPixels, dm.heightPixels);
    }

    public Context getContext() {
        return context;
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    /**
     * 屏幕中央的正方形扫描框，边长为屏幕较短边的 5/8
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            int size = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - size) / 2;
            int top = (screenResolution.y - size) / 2;
            framingRect = new Rect(left, top, left + size, top + size);
        }
        return framingRect;
    }

    /**
     * 打开相机并把预览输出到 holder；没有相机时返回 false
     */
    public synchronized boolean openDriver(SurfaceHolder holder) {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                camera = null;
            }
            if (camera == null) {
                return false;
            }
        }
        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null) {
                previewSize = parameters.getPreviewSize();
            }
            if (context.getResources().getConfiguration().orientation
                    == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
                camera.setDisplayOrientation(90);
            }
        } catch (IOException | RuntimeException e) {
            closeDriver();
            return false;
        }
        return true;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览，送到 handler 的 what 消息：obj 为 YUV 数据，arg1/arg2 为宽高
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = previewSize;
                if (size == null || data == null || handler == null) {
                    return;
                }
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /**
     * 开关闪光灯
     */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * 变焦，percent 为 0~100（超出的取边界值），按相机最大变焦等比换算
     */
    public synchronized void setZoom(int percent) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int clamped = Math.max(0, Math.min(100, percent));
        parameters.setZoom(parameters.getMaxZoom() * clamped / 100);
        camera.setParameters(parameters);
    }
}
