package com.lorletia.iflashbuy.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * MSFHttpClient 的 OkHttp 客户端，全进程共用一个
 */
public enum MSFOkHttpClientBuilder {

    INSTANCE;

    private OkHttpClient defaultClient;

    /**
     * 连接、读写超时各 10 秒
     */
    public synchronized OkHttpClient buildDefault() {
        if (defaultClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            defaultClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build();
        }
        return defaultClient;
    }
}
