package cn.teldato.zzm.net;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.teldato.zzm.Zcode;

/**
 * 在线程池中解码一张图片：识别到码时回调 onSuccess（结果JSON），否则回调 onFailure（错误JSON）。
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
        if (!TextUtils.isEmpty(result)) {
            callback.onSuccess(result);
        } else {
            callback.onFailure("{\"errcode\":\"1\",\"errmsg\":\"未识别到码\"}");
        }
    }
}
