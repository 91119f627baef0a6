// Replacement written for this project from its callers: the HTTP methods of xUtils' HttpUtils.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
