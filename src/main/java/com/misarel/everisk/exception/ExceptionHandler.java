package com.misarel.everisk.exception;

import com.misarel.andJni.JniLib1512723589;

public class ExceptionHandler {
	private static ExceptionHandler instance = null;

	public static void reportException(Throwable exception) {
		JniLib1512723589.cV(new Object[] { exception, 40});
	}

	public static final synchronized ExceptionHandler getInstance() {
		return (ExceptionHandler) JniLib1512723589.cL(new Object[] { 41});
	}
	
	private ExceptionHandlerInterface exceptionAction = null;

	private ExceptionHandler() {

	}

	public ExceptionHandlerInterface replaceExceptionAction(ExceptionHandlerInterface actionObject) {
		return (ExceptionHandlerInterface) JniLib1512723589.cL(new Object[] { this, actionObject, 39});
	}

	public synchronized void install() {
		JniLib1512723589.cV(new Object[] { this, 38});
	}

	class MisarelCoreUncaughtExceptionHandler implements
			Thread.UncaughtExceptionHandler {

		private MisarelCoreUncaughtExceptionHandler() {

		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			JniLib1512723589.cV(new Object[] { this, thread, ex, 37});

		}
	}

	public int sleepIntervalMillis = 60 * 1000;
	Thread.UncaughtExceptionHandler defaultHandler = null;
	private boolean registered = false;

	MisarelCoreUncaughtExceptionHandler coreHandler = new MisarelCoreUncaughtExceptionHandler();

	private static String logTag="EveriskLog-Loader-UncaughtException";
}
