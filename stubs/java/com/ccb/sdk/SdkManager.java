/*
 * Stand-in for the CCB bank SDK, written for this project from its callers. The real SDK checks
 * the licence it is initialised with against the bank; no bank can be reached here, so the
 * licence is never accepted and the SDK stays uninitialised.
 */
package com.ccb.sdk;

import android.content.Context;

public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private boolean initialized;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licence) {
        initialized = false;
    }
}
