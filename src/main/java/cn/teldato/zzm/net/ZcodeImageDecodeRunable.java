package cn.teldato.zzm.net;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.teldato.zzm.Zcode;

/**
 * 在线程池中解码一张图片：识别到码时回调 onSuccess（结果JSON），否则回调 onFailure（错误JSON），回调在主线程。
 */
public class ZcodeImageDecodeRunable implements Runnable {

    private final Bitmap bitmap;
    private final Zcode.AnalyzeCallback callback;

    public ZcodeImageDecodeRunable(Bitmap bitmap, Zcode.AnalyzeCallback callback) {
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = "";
        try {
            if (bitmap != null) {
                result = Zcode.getInstance().decodeBitmap(bitmap, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback == null) {
            return;
        }
        // 调用方在回调里弹提示、关页面、建 Handler：回到主线程再回调
        final String decoded = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(decoded)) {
                    callback.onSuccess(decoded);
                } else {
                    callback.onFailure("{\"errcode\":\"1\",\"errmsg\":\"未识别到码\"}");
                }
            }
        });
    }
}
