/*
 * Stand-in for the native Z-code decoder (a JNI library that does not load on the JVM), written for
 * this project from its caller cn.teldato.zzm.Zcode. It finds no Z-code in any frame: decode
 * answers null, so Zcode goes on with its ZXing (bar code / QR code) path.
 */
package com.lorletia.zzmandroid;

public class ZZMJni {

    /**
     * 从灰度图数据中识别Z码；这里没有原生识别库，总是返回 null（未识别到码）。
     */
    public String decode(byte[] data, int width, int height) {
        return null;
    }
}
