package com.solvalio.library.network.builder;

import com.solvalio.library.network.request.RequestCall;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * PUT 请求：发送调用方给出的请求体
 */
public class PutBuilder extends OkHttpRequestBuilder<PutBuilder> {
    private RequestBody requestBody;

    public PutBuilder requestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    @Override
    public RequestCall build() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || requestBody == null) {
            return new RequestCall(null, url);
        }
        Request request = new Request.Builder().url(httpUrl).tag(tag).put(requestBody).build();
        return new RequestCall(request, url);
    }
}
