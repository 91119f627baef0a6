/*
 * Loads config.properties from the classpath into one static Properties object shared by every
 * instance. Each constructor call reloads it, and a missing file leaves it empty.
 */
package com.lorletia.iflashbuy.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigProperties {
	private static final Properties prop = new Properties();
	private static final String propertiesFile = "config.properties";

	public ConfigProperties() {
		InputStream in = null;
		try {
			in = ConfigProperties.class.getClassLoader().getResourceAsStream(propertiesFile);
			prop.load(in);
		} catch (Exception ex) {

		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {

			}
		}

	}

	/**
	 * Properties.load reads bytes as ISO-8859-1, so re-encoding recovers UTF-8 text from the file.
	 * A missing key makes getBytes throw, which returns null.
	 */
	public String getValue(String key) {

		String strValue = "";
		try {
			strValue = prop.getProperty(key);
			byte bstr[] = strValue.getBytes("iso-8859-1");
			strValue = new String(bstr, "UTF-8");
		} catch (Exception ex) {

		}
		return strValue;
	}

}
