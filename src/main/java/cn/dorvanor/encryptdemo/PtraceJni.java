/*
 * Loads the zzmptrace native library when the class is first used and exposes its native ptrace
 * method.
 */
package cn.dorvanor.encryptdemo;

public class PtraceJni {
	
	static {
		System.loadLibrary("zzmptrace");
	}
	
	public native String ptrace();

}
