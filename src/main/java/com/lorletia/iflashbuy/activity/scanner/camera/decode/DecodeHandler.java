/*
 * Runs on a decoding thread's looper and turns camera preview frames into scan results for a
 * result handler. For each decode message it rotates the YUV frame to match a portrait screen.
 * Then it cuts out the part of the frame under the camera manager's framing rectangle, scaled from
 * screen to frame size and centred, and passes those bytes to Zcode. A non-empty result string
 * goes back as decode_succeeded; an empty result or any exception goes back as decode_failed. A
 * quit message stops the looper, and after that every message is ignored.
 */
package com.lorletia.iflashbuy.activity.scanner.camera.decode;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.teldato.zzm.Zcode;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.scanner.camera.CameraManager;
import com.lorletia.module.mashanghua.R;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Handles the decode and quit messages of the decoding thread.
 */
final class DecodeHandler extends Handler {

    private final Activity activity;
    private final CameraManager cameraManager;
    private final Handler resultHandler;
    /**
     * ZXing reader set up with the hints passed to the constructor.
     */
    private final MultiFormatReader reader;
    /**
     * Cleared only by the quit message, so frames already queued behind a quit are dropped without
     * being decoded.
     */
    private boolean running = true;
    private String lastResult = "";

    DecodeHandler(Activity activity,
                  CameraManager cameraManager,
                  Handler resultHandler,
                  Map<DecodeHintType, Object> hints) {
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.resultHandler = resultHandler;
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        switch (message.what) {
            case R.id.decode:
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                running = false;
                // Stops the looper of the thread this handler runs on, which ends that thread's
                // message loop.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Decodes the data within the viewfinder rectangle.
     *
     * @param originalData The YUV preview frame.
     * @param width        The width of the preview frame.
     * @param height       The height of the preview frame.
     */
    private void decodeFrame(byte[] originalData, int width, int height) {
        byte[] rotatedData = originalData;
        // In portrait, each pixel (x, y) moves to row x, column height-1-y, a clockwise quarter
        // turn. With width 4 and height 3, pixel (1, 0) goes to index 1*3+3-0-1 = 5, which is row
        // 1, last column.
        if (cameraManager.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // rotated frame: "width" rows of "height" bytes
            rotatedData = new byte[originalData.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++)
                    rotatedData[x * height + height - y - 1] = originalData[x + y * width];
            }
        } else {
            // unrotated frame: use "width" as row count and "height" as row length
            int tmp = width;
            width = height;
            height = tmp;
        }


        String result = null;
        Handler handler = resultHandler;
        try {


            Rect rect = cameraManager.getFramingRect();
            Point point = cameraManager.getScreenResolution();

            // size of the scanned area within the frame, centered
            int desHeg = rect.height() * width / point.x;
            int desWa = rect.width() * height / point.y;
            int scanpart = (width - desHeg) / 2;
            int rawSour = (height - desWa) / 2;

            byte[] dstBuffer = new byte[desWa * desHeg];

            int num = 0;
            // drc is the offset of the first cropped row. Each pass of the loop moves one full row
            // (height bytes) and copies desWa bytes, starting rawSour bytes into that row.
            int drc = scanpart * height;
            int drcend = drc + height * desHeg;

            for (int src = drc; src < drcend; src += height) {
                for (int j = 0; j < desWa; j++) {
                    int p = src + j + rawSour;
                    dstBuffer[num + j] = rotatedData[p];
                }
                num = num + desWa;
            }
            byte[] data = dstBuffer;

            // The crop is passed as desWa bytes per row across desHeg rows. The onStart callback
            // fires on this decoding thread, so the progress indicator is posted to the UI thread.
            result = Zcode.getInstance().decodeFrame(data, desWa,desHeg , new Zcode.ZCodeAnalyzeCallback() {
                @Override
                public void onStart() {
                    if (activity != null && activity instanceof BaseActivity)
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) activity).showProgressIfHidden();
                            }
                        });
                }

                @Override
                public void onResult(String s) {

                }
            });
            if (result == null || TextUtils.isEmpty(result)) {
                // send on decoding failure
                if (handler != null) {
                    Message message = Message.obtain(handler, R.id.decode_failed);
                    message.sendToTarget();
                }
            } else {
                // send on decoding success
                if (handler != null) {
                    // The decoded string travels in obj. The attached Bundle is empty.
                    Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                    Bundle bundle = new Bundle();
                    message.setData(bundle);
                    message.sendToTarget();
                }
            }

        } catch (Exception e) {
            // Any exception during cropping or decoding, such as a framing rect that reaches
            // outside the frame, is reported the same way as a failed decode.
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }


    /**
     * Stores the thumbnail as a quality-50 JPEG under "barcode_bitmap". It also stores the
     * thumbnail width divided by the source width under "barcode_scaled_factor".
     */
    private static void putBarcodeBitmap(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        // The thumbnail pixels are packed rows, so the stride equals the width. For example, a
        // 100-pixel-wide thumbnail of a 400-wide source stores a factor of 0.25.
        Bitmap originalBitmap = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        bundle.putByteArray("barcode_bitmap", baos.toByteArray());
        bundle.putFloat("barcode_scaled_factor", (float) width / source.getWidth());
    }
}
