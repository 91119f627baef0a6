package com.misarel.everisk.exception;

import java.net.URLConnection;

public interface ExceptionHandlerInterface {

	public boolean handleException(Throwable e);

	
	
	public boolean handleConnectionException(Throwable e, URLConnection connection);
	
	

}
