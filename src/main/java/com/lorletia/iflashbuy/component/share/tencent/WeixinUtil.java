/*
 * Sends a Share to WeChat on a new background thread. It builds either an image message from a
 * local path or a webpage message, adds a thumbnail, and reports to the caller's Handler with
 * share_succeed or share_fialed, depending on whether sendReq accepted the request. The
 * wxSdkVersion argument becomes the request scene and, when it is 1, also replaces the webpage
 * title with the message. Thumbnails come from the chat image cache, the shared image file itself
 * or the app logo, and createThumbData turns them into an 80x80 JPEG.
 */
package com.lorletia.iflashbuy.component.share.tencent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.ScalingUtilities;
import com.lorletia.iflashbuy.utils.loadimage.ChatImageFileCache;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;
import com.solvalio.library.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WeixinUtil {

    /**
     * Not used by the share itself. Each call builds and sends its own message.
     */
    private static WXMediaMessage mediaMessage;

    /**
     * Returns at once; all work runs on the new thread, and its results reach the caller only as
     * messages sent to viewHandler.
     */
    public static void shareToWeixin(final Activity activity, final Handler viewHandler, final Share share, final int wxSdkVersion) {

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        new Thread(() -> {
            // A new API object is created and registered on every call.
            IWXAPI weixinapi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false);
            // 将应用的appId注册到微信
            weixinapi.registerApp("YOUR_WEIXIN_APP_ID");
            Bitmap bmp;
            WXMediaMessage mediaMessage;
            try {
                if (share.isShareImage()) {
                    WXImageObject imgObj = new WXImageObject();
                    imgObj.setImagePath(share.getImage());
                    mediaMessage = new WXMediaMessage(imgObj);
                } else {
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = share.getShareUrl();
                    mediaMessage = new WXMediaMessage(webpageObject);
                    mediaMessage.title = share.getName();
                    mediaMessage.description = share.getMessage();
                    // Scene value 1 swaps the title to the message, e.g. name "Shoes" and message
                    // "Half price" give both title and description "Half price".
                    if (wxSdkVersion == 1) {
                        mediaMessage.title = share.getMessage();
                    }
                }
                File file = null;
                try {
                    // The cache file name comes from the image URL; an exception leaves file null,
                    // so the logo branch runs.
                    String fileName = FileUtils.convertUrlToFileName(share.getImage());
                    String tempFileFullName = fileName + ".temp";
                    String cachPath = ChatImageFileCache.getInstance().getCacheDir();
                    file = new File(cachPath + File.separator + fileName);
                } catch (Exception e2) {
                    try {
                        KLog.e(e2);
                    } catch (Exception e) {
                        KLog.e(e);
                    }
                }
                if (file != null && file.exists()) {
                    bmp = ScalingUtilities.decodeFile(file.getPath(), 150, 150,
                            ScalingUtilities.ScalingLogic.FIT);
                } else {
                    // This worker thread has no Looper, so the toast is posted to the main
                    // Looper. An image share takes its thumbnail from its own file below.
                    if (!share.isShareImage()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(() -> ToastUtils.showCenterToast(activity, "加载图片失败！"));
                    }
                    bmp = BitmapFactory.decodeResource(activity.getResources(),
                            R.drawable.logo);
                }
                // 创建一个请求对象
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Image shares replace the cached or logo bitmap with a 150x150-fit decode of the
                // image file itself, and thumbData is set only when that bitmap is non-null.
                if (share.isShareImage()) {
                    bmp = ScalingUtilities.decodeFile(share.getImage(), 150, 150,
                            ScalingUtilities.ScalingLogic.FIT);
                    req.transaction = buildTransaction("img");
                } else {
                    req.transaction = buildTransaction("webpage");
                }
                if (bmp != null) {
                    mediaMessage.thumbData = createThumbData(bmp, true);
                }
                req.message = mediaMessage;
                // The version argument is used directly as the scene.
                req.scene = wxSdkVersion;
                boolean sent = weixinapi.sendReq(req);
                // The boolean from sendReq alone decides which message id is sent.
                if (!sent) {
                    viewHandler.sendEmptyMessage(R.id.share_fialed);
                } else {
                    viewHandler.sendEmptyMessage(R.id.share_succeed);
                }
            } catch (Exception e) {
                // Any exception while building or sending also reports failure.
                viewHandler.sendEmptyMessage(R.id.share_fialed);
                e.printStackTrace();
            }
        }).start();
    }

    private static String buildTransaction(String type) {
        // A null type gives just the millisecond count; otherwise the type is the prefix, e.g.
        // "webpage" at 1234 ms gives "webpage1234".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    private static byte[] createThumbData(Bitmap bitmap,
                                          boolean needRecycle) {
        // side starts as the thumbnail size but is reused as the crop height, while the
        // destination stays a fixed 80x80.
        int side = 80;
        Bitmap thumbBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(thumbBitmap);
        int cropSide;

        // Both crop sides take the shorter dimension, so the top-left square is used, e.g. a
        // 150x100 source crops 0..100 by 0..100.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            cropSide = bitmap.getWidth();
            side = bitmap.getWidth();
        } else {
            cropSide = bitmap.getHeight();
            side = bitmap.getHeight();
        }
        // Returns on the first pass when close succeeds; a failed close sets both crop sides to
        // the source height and repeats the draw and compress.
        while (true) {
            Rect srcRect = new Rect(0, 0, cropSide, side);
            Rect dstRect = new Rect(0, 0, 80, 80);
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
            // With needRecycle the source is recycled right after drawing; the thumbnail bitmap is
            // always recycled once compressed to JPEG at quality 100.
            if (needRecycle) {
                bitmap.recycle();
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    outputStream);
            thumbBitmap.recycle();
            byte[] result = outputStream.toByteArray();
            try {
                outputStream.close();
                return result;
            } catch (Exception e) {
                // 关闭失败时按高度重新裁剪
                cropSide = bitmap.getHeight();
                side = bitmap.getHeight();
            }
        }
    }

}
