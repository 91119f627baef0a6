// Replacement written for this project from its callers: xUtils' HTTP failure: an error status
// from the server, or the reason no answer came.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(int statusCode, String message) {
        super("HTTP " + statusCode + " " + message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
