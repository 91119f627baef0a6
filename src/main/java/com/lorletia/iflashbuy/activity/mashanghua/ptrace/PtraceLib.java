/*
 * Declares one native method whose implementation comes from the "encrypt" library, which is
 * loaded when the class is initialized.
 */
package com.lorletia.iflashbuy.activity.mashanghua.ptrace;

public class PtraceLib {

    public native boolean ptraceLoad(String version);

    static {
        System.loadLibrary("encrypt");
    }
}
