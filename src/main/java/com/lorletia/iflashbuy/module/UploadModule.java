/*
 * Compresses a local image with Luban, then posts it as a multipart form to the upload endpoint
 * using this module's own OkHttpClient, and reports the returned image URL. compressAndUpload
 * blocks repeat calls for the same path, hands the compressed file to uploadCompressedFile, and
 * that method adapts the UploadListener into an UploadImageCallback for uploadImage. uploadImage
 * first checks a static, synchronized map from path to URL that every instance shares, and skips
 * the network when the stored value starts with "http". uploadImage builds its client from
 * clientBuilder, which only initClient sets, so setContext or compressAndUpload has to run before
 * a direct uploadImage call.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.listener.UploadListener;
import com.lorletia.iflashbuy.module.callback.upload.UploadImageCallback;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 压缩并上传文件
 */

public class UploadModule extends AbsModule {
    private static final String uploadImagePath = "/front/api/v1/upload/img";
    // 本地路径 -> 已上传图片地址
    private static Map<String, String> uploadedUrlCache = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Keyed by the original image path. An entry is added before compression starts and removed
     * once compression succeeds or fails, so a second call for the same path during compression is
     * ignored.
     */
    private ArrayMap<String, UploadListener> pendingListeners = new ArrayMap<>();
    private OkHttpClient client;
    private okhttp3.OkHttpClient.Builder clientBuilder;

    /**
     * Sets a 15-second connect timeout, 20-second read and write timeouts, a pool of 5 idle
     * connections kept for 5 minutes, and a 10 MB (10485760-byte) response cache in the app's
     * external cache directory.
     */
    private void initClient() {
        File cacheFile = context.getExternalCacheDir();
        clientBuilder = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).connectionPool(new ConnectionPool(5, 5L, TimeUnit.MINUTES)).cache(new Cache(cacheFile, 10 * 1024 * 1024));
        client = clientBuilder.build();
    }

    /**
     * The client is rebuilt whenever the context is set, so the cache directory follows the latest
     * context.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        initClient();
    }

    /**
     * If a listener is already pending for this path, the call returns without notifying the new
     * listener. Compression runs through Luban's launch(), and the result arrives in the
     * OnCompressListener below.
     */
    public void compressAndUpload(final String image, final UploadListener listener) {
        if (pendingListeners.get(image) != null) {
            return;
        }
        if (client == null) {
            initClient();
        }
        pendingListeners.put(image, listener);
        Luban.with(context).load(new File(image)).setCompressListener(new OnCompressListener() {

            @Override
            public void onSuccess(File file) {

                String uploadPath = file.getAbsolutePath();
                // The compressed file's path is uploaded, not the original one, so the URL cache
                // in uploadImage is keyed by the compressed path. The pending entry is removed
                // right after the upload is queued, not when it finishes.
                uploadCompressedFile(uploadPath, listener);
                pendingListeners.remove(image);
            }

            @Override
            public void onError(Throwable throwable) {
                // This default text is reported only when compression fails without a throwable.
                String err = " fail";
                if (throwable != null) {
                    err = throwable.getMessage();
                }
                listener.onUploadFailure(err);
                pendingListeners.remove(image);
            }

            @Override
            public void onStart() {

            }
        }).launch();
    }

    public String getBaseUrl() {
        return IPConfig.API_URL;
    }

    private void uploadCompressedFile(String newPath, final UploadListener uploadListener) {
        uploadImage(newPath, new UploadImageCallback() {
            @Override
            public void onSuccess(String url) {
                if (uploadListener != null) {
                    uploadListener.onUploadSuccess(url);
                }

            }

            @Override
            public void onError(String msg) {
                if (uploadListener != null) {
                    uploadListener.onUploadFailure(msg);
                }
            }
        });
    }

    /**
     * A cached value counts only if it is non-empty and starts with "http"; an empty or other
     * value falls through to a fresh upload.
     */
    public void uploadImage(final String path, final UploadImageCallback callback) {
        String url = uploadedUrlCache.get(path);

        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            if (callback != null) {
                callback.onSuccess(url);
            }
        } else {
            String serviceUrl = getBaseUrl() + uploadImagePath;
            // A new client is built from clientBuilder on every upload, so the same timeouts and
            // cache settings apply each time.
            client = clientBuilder.build();
            File file = new File(path);
            // The server-side file name comes from the current time in milliseconds plus ".jpg",
            // whatever the source file is called, and the part is always sent as image/jpeg.
            String fileName = System.currentTimeMillis() + ".jpg";
            RequestBody multipartBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", fileName, multipartBody)
                    .addFormDataPart("imagetype", "multipart/form-data")
                    .build();

            Request request = new Request.Builder()
                    .url(serviceUrl)
                    .post(requestBody)
                    .build();

            // enqueue is asynchronous, so both callbacks below run on OkHttp's worker thread, not
            // the caller's thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onError("");
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    byte[] bytes = response.body().bytes();
                    String res = new String(bytes);
                    String url = "";
                    try {
                        // The URL is read from data.imgUrl. A JSONException is caught and leaves
                        // url empty, so the request then ends in onError("").
                        JSONObject jo = new JSONObject(res);
                        jo = jo.getJSONObject("data");
                        if (jo != null) {
                            url = jo.optString("imgUrl");
                        }
                        // The cache is written even when imgUrl is missing. Such an empty entry
                        // fails the "http" check above, so the next call uploads again.
                        uploadedUrlCache.put(path, url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (!TextUtils.isEmpty(url)) {
                        if (callback != null) {
                            callback.onSuccess(url);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("");
                        }
                    }
                }
            });
        }

    }

}
