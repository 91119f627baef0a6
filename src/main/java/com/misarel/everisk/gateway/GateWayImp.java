package com.misarel.everisk.gateway;

import com.misarel.everisk.loader.Plugin;

public interface GateWayImp {
	public boolean update(Plugin plugin);
}
