/*
 * Signs request parameters. Keys are sorted, the "sig" entry is skipped, and the rest are
 * URL-encoded into a query string. IPConfig.APP_KEY is appended, the result is turned into hex
 * text, hashed with SHA-1, and returned as 40 lowercase hex characters.
 */
package com.lorletia.iflashbuy.utils;

import com.lorletia.iflashbuy.IPConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class ZcodeSignHelper {

	private static String buildQueryString(Map<String, String> params)
			throws UnsupportedEncodingException {
		Object[] obj = params.keySet().toArray();
		// Keys are sorted in natural String order, which is case-sensitive. For example, {b=2, a=x
		// y} becomes "a=x+y&b=2".
		Arrays.sort(obj);

		String parameterStr = "";
		for (Object key : obj) {
			if (key.equals("sig")) {
				continue;
			}
			String value = params.get(key) != null ? params.get(key)
					.toString() : "";
			String tempKey = URLEncoder.encode(key.toString(),
					"UTF-8");
			String tempVale = URLEncoder.encode(value, "UTF-8");
			parameterStr += "&" + tempKey + "=" + tempVale;
		}
		// Drops the leading "&". An empty map gives "".
		return parameterStr.replaceFirst("&", "");
	}

	public static String sign(Map<String, String> params)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return computeSha1Sign(params, IPConfig.APP_KEY);
	}

	private static String toHexString(byte[] b) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			int a = b[i];
			// Maps a signed byte to 0–255 and pads it to two digits. For example, -1 becomes "ff"
			// and 10 becomes "0a".
			if (a < 0) {
				a += 256;
			}
			if (a < 16) {
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(a));
		}
		return buffer.toString();
	}

	private static String computeSha1Sign(Map<String, String> map, String appKey)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		StringBuffer plainTextBuffer = new StringBuffer(buildQueryString(map));
		plainTextBuffer.append(appKey);

		MessageDigest md = MessageDigest.getInstance("SHA1");
		// SHA-1 is applied to the hex text of the UTF-8 bytes, not to the bytes themselves, so a
		// server check must build its input the same way.
		byte[] digest = toHexString(plainTextBuffer.toString().getBytes(
				"UTF-8")).getBytes();
		String signStr = toHexString(md.digest(digest));
		System.out.println("生成签名后的字符串==>" + signStr);
		return signStr;
	}

}
