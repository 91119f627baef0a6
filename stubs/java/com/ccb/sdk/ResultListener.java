/*
 * Stand-in for the CCB bank SDK's result listener, written for this project from its caller
 * (CCBModule): one answer per request, the parsed response or the error.
 */
package com.ccb.sdk;

public interface ResultListener<T> {

    void onExecuted(T object, Exception e);
}
