package com.misarel.everisk.loader;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loaderUtils.HttpComm;

public final class ProcessThread extends Thread {
	private LibProc libProc = null;
	private HttpComm httpComm = new HttpComm();
	private PluginManager pluginManager = null;
	public void setLibProc(LibProc libProc) {
		this.libProc = libProc;
	}
	public boolean isPluginReady() {
		return JniLib1512723589.cZ(new Object[] { this, 76 });
	}
 
 
	public boolean isUpdateNeeded() {
		return JniLib1512723589.cZ(new Object[]{ this,77 });
	}

	private boolean tryUpdate() {
		return JniLib1512723589.cZ(new Object[]{ this,79 });
	}

	private boolean tryLoad() {
		return JniLib1512723589.cZ(new Object[]{ this,80 });
	}
	@Override
	public void run() {
		JniLib1512723589.cV(new Object[] { this, 78 });
	}
	
}
