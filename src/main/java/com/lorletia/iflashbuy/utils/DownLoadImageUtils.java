/*
 * Downloads an image over HTTP with the shared OkHttp client, decodes it, stretches it to an exact
 * width and height, and reports the result through a CallBack. The request runs asynchronously, so
 * loadImage returns at once and the callback methods run on OkHttp's background threads, not the
 * UI thread. Any failure, from the network, the HTTP status or decoding, arrives as onFail.
 */
package com.lorletia.iflashbuy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class DownLoadImageUtils {

    /** 加载网络图片并缩放到指定宽高
     *
     * @param url
     * @param width
     * @param height
     * @param callBack
     */
    public static void loadImage(final String url, final int width, final int height, final CallBack callBack) {

        // The call is built through OkHttp3Instrumentation when the client is an OkHttpClient,
        // then enqueued so the download does not block the caller.
        final Request mOkRequest = new Request.Builder().url(url).build();
        final OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        final Call mCall = !(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(mOkRequest) : OkHttp3Instrumentation.newCall((OkHttpClient) mOkHttpClient, mOkRequest);
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException from OkHttp is passed straight to onFail.
                if (null != call) {
                    callBack.onFail(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                // A response outside 200–299 is closed and reported to callBack as a failure.
                if (response.isSuccessful()) {
                    try {
                        is = response.body().byteStream();
                        BitmapFactory.Options optionshort = new BitmapFactory.Options();
                        optionshort.inJustDecodeBounds = false;
                        // Decodes at full resolution. If the stream is not a valid image the
                        // result is null, handlerBitmap then throws, and the catch reports it
                        // through onFail.
                        Bitmap img = BitmapFactory.decodeStream(is, null, optionshort);
                        img = handlerBitmap(img, width, height);
                        if (null != img) {
                            KLog.e("cachemsg", "下载图片success");
                            if (null != call) {
                                callBack.onSuccess(img);
                            }
                            // Returning after onSuccess still runs the finally block, so the body
                            // stream is closed on every path that opened it.
                            return;
                        } else {
                            callBack.onFail(new RuntimeException("下载图片失败"));
                        }

                    } catch (Exception ex) {
                        callBack.onFail(ex);
                        Log.e("cachemsg", "异常", ex);
                    } finally {
                        if (null != is) {
                            is.close();
                        }
                    }

                } else {
                    response.close();
                    callBack.onFail(new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /** 将图片缩放到指定宽高
     * @param bmp
     * @param width
     * @param height
     * @return
     */
    public static Bitmap handlerBitmap(Bitmap bmp, int width, int height) {
        // Scales each axis separately, so the aspect ratio is not kept. For example, 400x300
        // scaled to 200x200 gives wx = 0.5 and hx ≈ 0.667. A null bitmap throws here.
        int bmWidth = bmp.getWidth();
        int bmHeight = bmp.getHeight();
        Matrix scaleMatrix = new Matrix();
        float wx = width * 1.0f / (bmWidth * 1.0f);
        float hx = height * 1.0f / (bmHeight * 1.0f);
        scaleMatrix.postScale(wx, hx);
        return Bitmap.createBitmap(bmp, 0, 0, bmWidth, bmHeight, scaleMatrix, true);
    }

    /**
     * Both methods must be implemented, and both are called on the background thread that handles
     * the response.
     */
    public static abstract class CallBack {
        /** 加载失败
         */
        public abstract void onFail(Exception e);

        /** 加载成功
         */
        public abstract void onSuccess(Bitmap bitmap);
    }
}
