package cn.dorvanor.encryptdemo;

import android.content.Context;

import com.lorletia.iflashbuy.SGApplication;

/**
 * 应用上下文：签名校验（SignatureChecker）从这里取得上下文。
 * 本程序清单里的 Application 是 SGApplication，它在 onCreate 中设置 instance。
 */
public final class AppContext {

	public static Context getContext() {
		return SGApplication.instance;
	}

}
