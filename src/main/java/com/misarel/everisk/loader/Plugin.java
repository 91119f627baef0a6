package com.misarel.everisk.loader;

import com.misarel.andJni.JniLib1512723589;
import com.misarel.everisk.loaderUtils.LogS;
import com.misarel.everisk.loaderUtils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Plugin {

	public static final String KEY_IS_USE_PLUGIN_LAST="is_use_plugin_last";
    public static final String KEY_UPDATE_PROPORTION="update_proportion";
	public static final String KEY_START_PROPORTION  = "start_proportion";
	public static final String KEY_SELF_VERSION="self_version";
	public static final String KEY_C_VERSION ="c_ver";
	public static final String KEY_JAVA_VERSION = "java_ver";
	public static final String KEY_MD5_PREFIX="md5_";
	public static final String KEY_MD5_JAVA="md5_java";
	public static final String KEY_MD5_CONFIG="md5_config";
	public static final String DEX_FILE_NAME="RiskStub.dex";
	public static final String SO_FILE_NAME= "libRiskStub.so";

    public static volatile String baseDir = "";
	
	public JSONObject getConfig() {
		return this.config;
	}

	public Plugin(String name) {
		this.name = name;
	}

	public boolean parseConfig(String rawConfig) {
		try {

			if (null == rawConfig || "".equals(rawConfig)) {
				
					Utils.reportError(-100501, "plugin:[" + this.name
							+ "],input configuration is incorrect, no parse the conf");
				
			}
			this.config = new JSONObject(rawConfig);
			this.updateProportion = (this.config.has(Plugin.KEY_UPDATE_PROPORTION)?this.config
					.getInt(Plugin.KEY_UPDATE_PROPORTION):0);

		    this.startProportion = (this.config.has(Plugin.KEY_START_PROPORTION)?this.config.getInt(Plugin.KEY_START_PROPORTION):0);
			
			
			this.useLastPlugin = (this.config.has(KEY_IS_USE_PLUGIN_LAST)?
					this.config.getBoolean(KEY_IS_USE_PLUGIN_LAST):true);
		
			
			
			JSONArray durls = this.config.getJSONArray(Plugin.KEY_DOWNLOAD_URL);
			for (int i = 0; i < durls.length(); i++) {
				this.downloadUrls.add(durls.getString(i));
			}

			JSONArray burls = this.config.getJSONArray(Plugin.KEY_BUSINESS_URL);
			for (int i = 0; i < burls.length(); i++) {
				this.businessUrls.add(burls.getString(i));
			}
			
			
			this.updateTimeSlice = (this.config
					.has(Plugin.KEY_UPDATE_TIME_SLICE)?this.config.getInt(Plugin.KEY_UPDATE_TIME_SLICE):0);

							
			this.nativeVersion = (this.config.has(KEY_C_VERSION)?this.config.getInt(KEY_C_VERSION):0);

			this.javaVersion = (this.config.has(KEY_JAVA_VERSION)?this.config.getInt(KEY_JAVA_VERSION):0);

			this.configParsed = true;
			LogS.log("plugin:[" + this.name
					+ "], parse configuration file successfully.");
			return true;
		} catch (Exception e) {
			this.configParsed = false;
			LogS.logThrowable(e);
			LogS.logFailure("plugin:[" + this.name
					+ "], parse configuration file failure, the location is:"
					+ this.location + "content:[" + rawConfig + "]. errno:"
					+ LogS.describeThrowable(e));
		}
		return false;
	}

	private String unwrapString(String in) {
		return (String) JniLib1512723589.cL(new Object[] { this, in, 64});
	}


	public boolean verifyMd5(String file, String md5) {
		return JniLib1512723589.cZ(new Object[] { this, file, md5, 60});

	}

	public boolean isDexValid(String downLoadedDexPath) {
		return JniLib1512723589.cZ(new Object[] { this, downLoadedDexPath, 61});
	}

	public boolean isSoValid(String downLoadedSoPatch) {
		return JniLib1512723589.cZ(new Object[] { this, downLoadedSoPatch, 62});
	}

	@Override
	public String toString() {
		return (String) JniLib1512723589.cL(new Object[] { this, 63});
	}

	private JSONObject config = null;
	public int loadState = -1;
	
	public int nativeVersion = 0;
	public int javaVersion=0;
	public String name = "";
	public String location = null;
	public String dexPath = null;
	public String soPath = null;
	public String label = null;
	
	public static final String KEY_DOWNLOAD_URL="download_url";
	public ArrayList<String> downloadUrls = new ArrayList<String>();
	
	public static final String KEY_BUSINESS_URL="business_url";
	public ArrayList<String> businessUrls = new ArrayList<String>();

	public static final String KEY_UPDATE_TIME_SLICE="update_time_slice";
	public int updateTimeSlice = 0;

	public int updateProportion = 0;

	public int startProportion = 0;
	private String rawConfig = "";
	
	public boolean configParsed = false;
	public boolean soReady = false;
	public boolean dexReady = false;
	public boolean valid = false;

	public boolean updated = false;
	
	public boolean useLastPlugin = false;

	public String abi = "";
}
