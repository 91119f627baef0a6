package com.misarel.everisk.loader;

import android.content.Context;
import android.os.Build;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.agent.Conf;
import com.misarel.everisk.crypt.EncryptImp;
import com.misarel.everisk.gateway.BaseGateWay;
import com.misarel.everisk.gateway.CustomProtocolGateWay;
import com.misarel.everisk.loaderUtils.Elf;
import com.misarel.everisk.loaderUtils.HttpComm;
import com.misarel.everisk.loaderUtils.LogS;
import com.misarel.everisk.loaderUtils.Utils;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;

public class PluginManager {
	public static int magicNumber1 = 34087,magicNumber2 =38183;

	private static int retryStepSeconds = 10;
	
	private static int maxWaitSeconds=15*60;
	
	private static String ENTRY_METHOD_NAME = "init";
	
	private static String AGENT_CLASS_NAME = "com.misarel.everisk.Agent";

	public  static final String LOADER_SO_NAME = "libLoaderRiskStub.so";

	
	public static final String CONFIGURE_PATH = "configure";
	
	

	private static final String STUB_SUFFIX = ".RiskStub";
	private Plugin pluginA = new Plugin("A");
	private Plugin pluginB = new Plugin("B");

	public EncryptImp encryptor = null;
	
	public boolean autoUpdate = true;
	
	public boolean skipCrc = false;
	
	private static PluginManager instance = null;

	private DexClassLoader dexLoader = null;
	
	private PluginManager() {

	}

	public String findCpuAbi(String home) {
		String result = null;
		result = Build.CPU_ABI;
		try {
			LogS.log("home:[" + home + "] mobile phone default CPU_ABI:"
					+ result);
			File f = new File(home);
			File so = null;
			if (!f.exists()) {
				LogS.logError("location:[" + home + "] is not exist.");
				try {
					// find the loaded stub library in this process's memory map
					BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/"+ android.os.Process.myPid() +"/maps")));
					String line="";
					while((line=reader.readLine())!= null){
						if(line.contains("libLoaderRiskStub.so") || line.contains("libRiskStub.so")){
							LogS.log(line);
							break;
						}
					}
					reader.close();
					String[] segment = line.split(" ");
					so = new File(segment[segment.length-1]);
				} catch (Exception e) {
					Utils.reportError(  5, "read maps file failure," + "stack:[" + e.getMessage() +"]");
				}
			} else {
				so = new File(home + File.separator + LOADER_SO_NAME);
				if(!so.exists()){
					so = new File(home + File.separator + Plugin.SO_FILE_NAME);
					if(so.exists()) {} 
					else {
						LogS.log("ignore to scan everisk so library，start to scan other so library.");
						for(File soss: f.listFiles()){
							if(soss.getName().endsWith(".so")){
								so = new File(soss.getPath());
								break;
							}
						}
					}
				}
			}

			if (!so.exists()) {
				return result;
			}
			Elf parser = new Elf(so);
			// ELF e_machine values; ARM (40) keeps the default ABI
			switch (parser.getHeader().getMachine()) {
			case 3:
				result = "x86";
				break;

			case 62:
				result = "x86_64";
				break;

			case 183:
				result = "arm64-v8a";
				break;
			case 8:
				result = (parser.getHeader().is64Bit())?"mips64":"mips";
				break;
			}
			LogS.log("[" + so.getAbsolutePath() + "] CPU_ABI:["
					+ result + "].");
			return result;

		} catch (Exception e) {
			LogS.logThrowable(e);
			LogS.log("default CPU_ABI:[" + result + "].");
			return result;
		}
	}


	public Plugin updatePlugin(Plugin plugin) {
		HttpComm hc= new HttpComm();

		int waitTime = 0;
		while(true){
			waitTime = waitTime + PluginManager.retryStepSeconds;
			if(waitTime>PluginManager.maxWaitSeconds){
				waitTime = PluginManager.maxWaitSeconds;
			}
			if(waitTime> retryStepSeconds){
				LogS.logNotice("network not connect. waitTime:"+ waitTime +"second.");
			}
			if(!hc.isNetworkAvailable()){
				Utils.sleepSeconds(waitTime);
				continue;
			}
			else
			{
				boolean res = false;
				if(CustomProtocolGateWay.isEnabled()){
					CustomProtocolGateWay cpg = new CustomProtocolGateWay();
					res = cpg.update(plugin);
				}else {
					BaseGateWay bw = new BaseGateWay();
					res = bw.update(plugin);
				}
				if(true == res){

					break;
				} else {
	
					Utils.sleepSeconds(waitTime);
					continue;
				}	
			}
		}
		LogS.log("update plugins successfully, update info details:"+ plugin.toString());
		return plugin;
	}
	
	public boolean loadPlugin(Plugin plugin) {
		LogS.logTaggedNotice("PluginManager", "PluginManager.loadPlugin->" + plugin);
	    try {
	    	for(int i=0;i<plugin.businessUrls.size();i++){
	    		Conf.businessUrls.add(plugin.businessUrls.get(i));
	    	}
	    	
	    	
	    	File dexFile = new File(plugin.dexPath);
	    	String parentPath = dexFile.getParentFile().getParent();
	    	
			ClassLoader parent = PluginManager.class.getClassLoader();
		    dexLoader = new DexClassLoader(plugin.dexPath, parentPath ,null, parent);
	    	
			Class<?> ent = dexLoader.loadClass(AGENT_CLASS_NAME);
			Class paras[] = new Class[2];
			paras[0] = Context.class;
			paras[1] = String.class;
			Method mt = ent.getMethod(ENTRY_METHOD_NAME, paras);
			LogS.log("invoke start... dir:" + Plugin.baseDir);
			
			mt.invoke(null, LibProc.getInstance().appContext, plugin.soPath);	
			LogS.log("start everisk OK" + ",class:[" + AGENT_CLASS_NAME
					+ "],method:[" + ENTRY_METHOD_NAME + "].");
			return true;
		} catch (Exception e) {
			LogS.logThrowable(e);
		}
		catch(UnsatisfiedLinkError e){
			LogS.logThrowable(e);
		}
		return false;
	}
	public synchronized static PluginManager getInstance() {
		return (PluginManager) JniLib1512723589.cL(new Object[]{75});
	}


	public Plugin getPlugin() {
		return (Plugin) JniLib1512723589.cL(new Object[] { this, 67 });
	}

	public Plugin preparePlugin(Context pref) {
		return (Plugin) JniLib1512723589.cL(new Object[] { this, pref, 66 });
	}


	public boolean checkPlugin(Context pref, Plugin plugin) {
		return JniLib1512723589.cZ(new Object[] { this, pref, plugin, 65 });
	}

	public boolean applyConfig(Context appContext, Plugin plugin,
			String rawConfig) {
		return JniLib1512723589.cZ(new Object[] { this, appContext, plugin, rawConfig, 72 });
	}

	public void initialize(Context context) {
		JniLib1512723589.cV(new Object[] { this, context, 73 });
	}

	public boolean isReady() {
		
		return JniLib1512723589.cZ(new Object[] { this, 68});
	}

	public boolean updateIfNeeded(Context context, Plugin plugin) {
        return JniLib1512723589.cZ(new Object[]{ this,context,plugin,71});
	}

	public boolean isLoaded() {
		return JniLib1512723589.cZ(new Object[]{ this,69});
	}

	public boolean shouldUpdate() {
		return JniLib1512723589.cZ(new Object[]{ this,70});
	}

	public Plugin getCurrentPlugin() {
		return (Plugin)JniLib1512723589.cL(new Object[] { this, 74 });
	}
}
