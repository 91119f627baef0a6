// Replacement written for this project from its callers: the headers and body of an xUtils HTTP
// request: form fields, or a whole body of a given content type.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> bodyParameters = new LinkedHashMap<>();
    private String body;
    private String bodyContentType;

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        bodyParameters.put(name, value);
    }

    /**
     * Sends text as the whole body, e.g. JSON with "application/json; charset=utf-8".
     */
    public void setBody(String text, String contentType) {
        body = text;
        bodyContentType = contentType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getBodyParameters() {
        return bodyParameters;
    }

    public String getBody() {
        return body;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }
}
