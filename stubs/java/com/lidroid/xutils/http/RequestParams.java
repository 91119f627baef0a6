// Replacement written for this project from its callers: the form fields of an xUtils HTTP
// request, sent as an application/x-www-form-urlencoded body.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> bodyParameters = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParameters.put(name, value);
    }

    public Map<String, String> getBodyParameters() {
        return bodyParameters;
    }
}
