/*
 * Refreshes the cached launch-screen image. run posts a signed form to the start-image endpoint,
 * reads the image URL from the JSON reply and compares it with the URL given at construction and
 * with the file in ChatImageFileCache. The request uses a blocking execute call, so run belongs on
 * a worker thread. Each branch writes the "startImageURL" preference only once the matching image
 * is on disk, or writes empty when the server sends no image. clearStartImage deletes the previous
 * image and blanks that preference.
 */
package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.StartEntity;
import com.lorletia.iflashbuy.utils.loadimage.ChatImageFileCache;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class StartBitmapRunnable implements Runnable {
    private String tag = StartBitmapRunnable.class.getSimpleName();
    private Context context;
    private String lastImageUrl;
    private SharedPreferencesUtils preferences;

    public StartBitmapRunnable(Context context, String lastImageUrl, SharedPreferencesUtils preferences) {
        this.context = context;
        this.lastImageUrl = lastImageUrl;
        this.preferences = preferences;
    }

    /**
     * 清除上一次的启动页面图片
     */
    private void clearStartImage() {
        // With no previous URL there is nothing to delete. Otherwise both the preference and the
        // cached file are cleared, so a new URL must be stored after this call.
        if (!TextUtils.isEmpty(lastImageUrl)) {
            preferences.commitString("startImageURL", "");
            ChatImageFileCache.getInstance().deleteImage(lastImageUrl);
        }
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        long timeMillis = System.currentTimeMillis();
        params.put("version",SystemIntentUtils.getOsVersion());//版本号
        params.put("platform","android");//平台:android|ios
        params.put("system","android");//系统:android|ios
        params.put("token",((SGApplication) context.getApplicationContext()).getToken());//用户ID
        params.put("imei",((SGApplication) context.getApplicationContext()).getUuid());//设备号
        params.put("sysid","sg");//系统标识
        params.put("model",SystemIntentUtils.getDeviceModel()); //设备型号 ;
        params.put("sysVersion",SystemIntentUtils.getOsVersion()); //android系统版本号 ;
        params.put("consumerKey",IPConfig.APP_CODE);
        params.put("timestamp",""+timeMillis);
        /**
         * Zcode加密签名
         */
        try {
            // The signature is computed from the map as filled so far, so it is added last. If
            // signing throws, the request still goes out without "sig".
            String sign = ZcodeSignHelper.sign(params);
            params.put("sig", sign);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        FormBody.Builder authBuilder = new FormBody.Builder();
        // Keys and values are percent-encoded here and passed to addEncoded, so FormBody does not
        // encode them a second time.
        for(String s : params.keySet().toArray(new String[params.size()])) {
            try {
                String key = URLEncoder.encode(s, "UTF-8");
                String value = URLEncoder.encode(params.get(key).toString(), "UTF-8");
                authBuilder.addEncoded(key, value);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        FormBody authBody = authBuilder.build();
        try {
            String baseUrl = AppConstant.getBaseUrl();
            String url = baseUrl + AppConstant.START_IMAGE_URL_PATH;
            Request.Builder builder = new Request.Builder();
            Request registerRequest = builder.url(url).post(authBody).build();
            Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(registerRequest);
            // execute blocks until the reply arrives. A network failure lands in the outer catch
            // and leaves the stored URL and the image unchanged.
            Response response = call.execute();
            if(response.isSuccessful()) {
                // string() reads the whole body and closes it, so only the unsuccessful branch
                // below closes the body itself.
                final String responseJson = response.body().string();
                KLog.json(responseJson);
                if (responseJson == null || "".equals(responseJson)) {
                    return;
                }
                StartEntity startEntity = new Gson().fromJson(responseJson, StartEntity.class);
                if (startEntity == null || startEntity.getData() == null) {
                    return;
                }
                String imageUrl = startEntity.getData().getImage();
                String md5Value = FileUtils.convertUrlToFileName(imageUrl);
                String picPath = ChatImageFileCache.getInstance().getCacheDir() + File.separator + md5Value;
                File file = new File(picPath);
                // 本地图片为空，服务器图片不为空 ,下载图片 ；本地图片和服务器图片不为空，地址不一致，下载下新的图片
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals(lastImageUrl)) {
                    // On a new URL the old image is cleared only after the download succeeds.
                    // clearStartImage blanks the preference, so the new URL is written after it. A
                    // failed download keeps the old image and the old preference.
                    boolean success = ChatImageFileCache.getInstance().download(context, imageUrl);
                    if (success) {
                        clearStartImage();
                        preferences.commitString("startImageURL", imageUrl);
                    }
                    return;
                }
                // 本地图片和服务器图片地址一样但是file为空，下载图片
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(lastImageUrl) && !file.exists()) {
                    // Same URL but its file is gone from the cache: download it again. Nothing is
                    // cleared, because the old and new image are the same file.
                    boolean success = ChatImageFileCache.getInstance().download(context, imageUrl);
                    if (success) {
                        preferences.commitString("startImageURL", imageUrl);
                    }
                    return;
                }
                // 本地图片 file 和 服务器图片一样，
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.equals(lastImageUrl) && file.exists()) {
                    preferences.commitString("startImageURL", imageUrl);
                    return;
                }

                // 服务器图片为空，本地存在图片  ，删除本地图片

                if (TextUtils.isEmpty(imageUrl)) {
                    // The server sent no image. The explicit write below also covers an empty
                    // lastImageUrl, where clearStartImage does nothing.
                    clearStartImage();
                    preferences.commitString("startImageURL", "");
                }
            } else {
                // Closing the unread body releases the connection.
                response.body().close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
