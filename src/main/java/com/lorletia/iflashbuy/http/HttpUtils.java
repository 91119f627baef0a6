/*
 * Blocking download helpers that run synchronous OkHttp calls through the client held by
 * OkHttpUtils. One reads only a URL's content length; the other opens the response body as a
 * stream. Both block the calling thread, so they belong off the Android main thread.
 */
package com.lorletia.iflashbuy.http;

import com.solvalio.library.network.OkHttpUtils;

import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static HttpUtils instance;

    private HttpUtils() {
    }

    public static synchronized HttpUtils getInstance() {
        if (instance != null) {
            instance = null;
        }
        instance = new HttpUtils();
        return instance;
    }

    /**
     * 向服务器请求所要下载应用的大小
     */
    public long getContentLength(String url) throws Exception {
        Request request = new Request.Builder().url(url).tag(url).build();
        Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        try {
            return response.body().contentLength();
        } finally {
            response.body().close();
        }
    }

    /**
     * 下载
     */
    public InputStream getInputStream(String url) throws Exception {
        try {
            Request request = new Request.Builder().url(url).tag(url).build();
            Response response;
            response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();

            // A failed response has its body closed here and yields null; on success the open
            // stream is returned and the caller must close it.
            if (!response.isSuccessful()) {
                response.body().close();
            }
            return response.isSuccessful() ? response.body().byteStream() : null;
        } catch (Exception e) {
            throw e;
        }

    }
}
