/*
 * Stand-in for the MSecClient request-signing security client, written for this project.
 * No security service runs here: a client names no header, so AbstractHttpClient attaches
 * nothing to a request, and response headers handed back are ignored.
 */
package com.valvivik;

public class MSecClient {

    public static MSecClient getClient(String target) {
        return new MSecClient();
    }

    public String getHeaderKey() {
        return null;
    }

    public String getRequestHeader() {
        return null;
    }

    public void onResponseHeader(String value) {
    }
}
