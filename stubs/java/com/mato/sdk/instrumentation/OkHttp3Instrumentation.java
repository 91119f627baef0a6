// Replacement written for this project from its callers: the APM wrapper around OkHttp calls,
// passing straight through to the client.
package com.mato.sdk.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttp3Instrumentation {

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}
