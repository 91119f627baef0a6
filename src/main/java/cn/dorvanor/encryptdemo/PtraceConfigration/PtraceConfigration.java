/*
 * Creates one PtraceJni on first use and keeps it in a static field. Each later call reuses it and
 * prints the string returned by its native ptrace method to standard output.
 */
package cn.dorvanor.encryptdemo.PtraceConfigration;

import cn.dorvanor.encryptdemo.PtraceJni;

public class PtraceConfigration {
	
	static PtraceJni ptraceJni;
	
	public static void logPtraceResult() {
		if (ptraceJni == null) {
			ptraceJni = new PtraceJni();
		}
		System.out.println("============test=" + ptraceJni.ptrace());

	}

}
