package com.misarel.everisk.loader;

import android.content.Context;
import android.content.SharedPreferences;

import com.misarel.everisk.exception.ExceptionHandler;
import com.misarel.everisk.loaderUtils.LogS;
import com.misarel.everisk.loaderUtils.Utils;

import java.io.File;

public class LibProc extends LogS {

	private static LibProc instance = null;
	private static final Object lock = new Object();
	private static final ProcessThread processThread = new ProcessThread();

	public SharedPreferences preferences = null;
	private static final String debugFlagPath = "/data/local/tmp/riskd";
	private static final String verboseFlagPath = "/data/local/tmp/riskv";
	private static final String debugPluginFlagPath = "/data/local/tmp/risk_debug";
	private static final String noUpdateFlagPath = "/data/local/tmp/riskd_notupdate";

	public Context appContext = null;

	public String prefName = "n_dl";

	private LibProc(Context appCtx) {
		ExceptionHandler.getInstance().install();
		if (new File(debugFlagPath).exists()) {
			LogS.logLevel = 3;
			LogS.log("open debug logging file.");
		}
		if (new File(verboseFlagPath).exists()) {
			LogS.logLevel = 2;
			LogS.log("open verbose logging file.");
		}

		if (new File(noUpdateFlagPath).exists()) {
			PluginManager.getInstance().autoUpdate = false;
			LogS.logNotice("using plugins in local, no update plugins." + noUpdateFlagPath);
		}
		if (new File(debugPluginFlagPath).exists()) {
			PluginManager.getInstance().skipCrc = true;
			LogS.logNotice("debug and loader local plugin, not crc."
					+ debugPluginFlagPath);
		}
		appContext = appCtx.getApplicationContext();

		preferences = appContext.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);

	}

	public static LibProc getInstance() {
		synchronized (LibProc.lock) {
			if (null == instance) {
				LogS.logTaggedError("EveriskLog-Loader",
						"invoke instance method before initialization.");
			}
		}
		return instance;

	}

	public static boolean init(Context myAppCtx) {
		try {
			synchronized (lock) {
				if ((null == myAppCtx || !(myAppCtx instanceof Context))
						&& null == instance) {
				
						Utils.reportError(-100011, "app context is null OR it is not context object.");
				
				}

				if (null != instance) {
					return true;
				}
				instance = new LibProc(myAppCtx);
			}
			processThread.setLibProc(instance);
			processThread.start();
			return true;
		} catch (Exception e) {
			LogS.logThrowable(e);
			return false;
		}
	}

	
}
