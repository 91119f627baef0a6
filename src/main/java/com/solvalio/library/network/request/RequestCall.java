package com.solvalio.library.network.request;

import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.Callback;

import java.io.IOException;

/**
 * 构建好的请求，execute 后异步发出
 */
public class RequestCall {
    private final okhttp3.Request request;
    private final String url;

    public RequestCall(okhttp3.Request request, String url) {
        this.request = request;
        this.url = url;
    }

    public void execute(Callback callback) {
        if (request == null) {
            // 地址无效时请求发不出去，直接报错
            OkHttpUtils.getInstance().sendFailResult(null, new IOException("invalid request: " + url), callback, 0);
            return;
        }
        OkHttpUtils.getInstance().execute(request, callback, 0);
    }
}
