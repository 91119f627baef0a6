package com.misarel.everisk.gateway;

import com.misarel.everisk.agent.Conf;
import com.misarel.everisk.loader.LibProc;
import com.misarel.everisk.loader.Plugin;
import com.misarel.everisk.loader.PluginManager;
import com.misarel.everisk.loaderUtils.HttpComm;
import com.misarel.everisk.loaderUtils.LogS;
import com.misarel.everisk.loaderUtils.Utils;

import java.io.ByteArrayInputStream;

public class BaseGateWay implements GateWayImp {

	@Override
	public boolean update(Plugin plugin) {
		HttpComm hc = new HttpComm();
		try {
			LogS.log("start using standard interface to update plugins.");
			
			if(plugin.configParsed && plugin.dexReady && plugin.soReady){
				int status = 3;
				while(true){
					if(PluginManager.getInstance().shouldUpdate()){
						break;
					}
					if(status -- <=1){
						break;
					}
				}
			}
			LogS.log("Conf-URL:["+Conf.getUrls()+"].");
			for(String url:Conf.getUrls().split(";")){
				hc.request(url + "/plugin/" + "00" + "/loader/"
						+ PluginManager.CONFIGURE_PATH, null, 30000);
			}

			if (hc.responseCode == 200 && hc.responseBody != null) {
				if (PluginManager.getInstance().applyConfig(
						LibProc.getInstance().appContext, plugin, new String(hc.responseBody))) {
					for (String url : plugin.downloadUrls) {

						String dexUrl = url + "00" + "/java/"
								+ plugin.javaVersion + "/RiskStub";
						Conf.downloadUrls.add(new String(dexUrl));
						hc.responseBody = null;
						if (!plugin.isDexValid(plugin.dexPath)) {
							hc.request(dexUrl, null, 30000);
							if (hc.responseCode == 200 && hc.responseBody != null) {
								if (!Utils.writeStream(new ByteArrayInputStream(hc.responseBody), plugin.dexPath))
									return false;
								if(plugin.isDexValid(plugin.dexPath)){	
									plugin.dexReady = true;
								}else{
									continue;
								}
							} else {
								continue;
							}
						}

						hc.responseBody = null;
						String soUrl = url + "00" + "/so/"
								+ plugin.nativeVersion + "/" + plugin.abi
								+ "/RiskStub";
						if (!plugin.isSoValid(plugin.soPath)) {
							hc.request(soUrl, null, 30000);
							if (hc.responseCode == 200 && hc.responseBody != null) {
								if (!Utils.writeStream(new ByteArrayInputStream(hc.responseBody), plugin.soPath))
									return false;
								if(plugin.isSoValid(plugin.soPath)){
									plugin.soReady = true;
									break;
								}else{
									continue;
								}
							} else {
								continue;
							}
						} else {
							break;
						}
					}

					plugin.updated = true;
					return true;
				}
			}
			return false;
		} catch (Exception e) {
			LogS.logThrowable(e);
			LogS.log("using customized interface to update plugins failure.");
			return false;
		}
	}

}
