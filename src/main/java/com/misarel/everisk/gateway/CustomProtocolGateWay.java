package com.misarel.everisk.gateway;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loader.Plugin;

public class CustomProtocolGateWay extends BaseGateWay implements GateWayImp {
	
	public CustomProtocolGateWay(){
		super();
	}
	
	
	public static boolean isEnabled(){
		return JniLib1512723589.cZ(new Object[]{45});
	}

	@Override
	public boolean update(Plugin plugin) {
		return JniLib1512723589.cZ(new Object[]{this,plugin,44});
	}
	
	
	

}
