/*
 * Stand-in for the face-capture device library, written for this project from its caller
 * (CCBFaceActivity). There is no face-capture device here: every capture answers an error code
 * (ERROR_NO_DEVICE) and no face.
 */
package com.tendyron.facelib.impl;

import android.content.Context;

public class IBank implements FacelibInterface {

    public static final int ERROR_NO_DEVICE = -1;

    public static FacelibInterface getFacelib(Context context) {
        return new IBank();
    }

    @Override
    public void startFaceDetect(Context context, String mode, FaceCallback<faceInfo[]> callback) {
        callback.onResult(ERROR_NO_DEVICE, null);
    }
}
