package com.solvalio.library.network.callback;

import okhttp3.Response;

/**
 * 把响应体原样作为字符串交给 onResponse
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
