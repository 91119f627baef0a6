package com.misarel.everisk.exception;

import com.misarel.andJni.JniLib1512723589;

import java.net.URLConnection;

public class ExceptionHandlerMisarelAction implements ExceptionHandlerInterface{
	
	public ExceptionHandlerMisarelAction(){
		
	}
	

	@Override
	public boolean handleException(Throwable e) {
		return JniLib1512723589.cZ(new Object[]{this,e,42});
	}

	@Override
	public boolean handleConnectionException(Throwable e, URLConnection connection) {
		return JniLib1512723589.cZ(new Object[]{this,e,connection,43});
	}

	public static final String LOG_TAG = "EveriskLog-Loader-UncaughtExceptionAction";
}
