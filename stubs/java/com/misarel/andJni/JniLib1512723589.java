/*
 * Stand-in for the native bridge JniLib1512723589, written for this project. The real bridge
 * runs code hidden in a native library; none is loaded here, so each entry point its callers use
 * is declared native and a call ends in UnsatisfiedLinkError. Nothing is decoded.
 */
package com.misarel.andJni;

public class JniLib1512723589 {

    public static native boolean cZ(Object[] args);

    public static native void cV(Object[] args);

    public static native Object cL(Object[] args);
}
