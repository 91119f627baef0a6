/*
 * Stand-in for the face-capture device library's interface, written for this project from its
 * caller (CCBFaceActivity). See IBank for the stand-in that implements it.
 */
package com.tendyron.facelib.impl;

import android.content.Context;

public interface FacelibInterface {

    /** One captured face: the encrypted face data. */
    class faceInfo {
        public byte[] encryptedData;
    }

    interface FaceCallback<T> {
        void onResult(int errorCode, T result);
    }

    void startFaceDetect(Context context, String mode, FaceCallback<faceInfo[]> callback);
}
