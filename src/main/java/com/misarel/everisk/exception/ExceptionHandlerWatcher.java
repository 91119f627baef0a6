package com.misarel.everisk.exception;

import com.misarel.everisk.loaderUtils.LogS;

class ExceptionHandlerWatcher extends Thread{

	final ExceptionHandler handler;
	ExceptionHandlerWatcher(ExceptionHandler h){
		handler = h;
	}
	
	@Override
	public void run() {
		handler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// periodically puts the core handler back if something replaced it
		while(true){
			try{
		
					Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
					if(handler.coreHandler != h){
						Thread.setDefaultUncaughtExceptionHandler(handler.coreHandler);
					}
					Thread.sleep(this.handler.sleepIntervalMillis);
				
			}catch(Exception e){
				LogS.logThrowable(e);
			}
		}
	
	}
}
