package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorletia.iflashbuy.entity.chat.TransferInfo;

/**
 * SharedPreferences 读写：putXxx 异步写入（apply），putXxx2 立即写入（commit）
 */
public class SharedPreferencesUtils {

    /** getInstance 使用的文件，与各处 new SharedPreferencesUtils(context, "UserInfo") 相同 */
    private static final String DEFAULT_NAME = "UserInfo";

    private final SharedPreferences preferences;

    public SharedPreferencesUtils(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtils getInstance(Context context) {
        return new SharedPreferencesUtils(context, DEFAULT_NAME);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public boolean commitString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean commitBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean commitInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean commitLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /**
     * 对象以 JSON 保存
     */
    public boolean putObject(String key, Object value) {
        return commitString(key, new Gson().toJson(value));
    }

    /**
     * 读取 putObject 保存的转接信息，没有时为 null
     */
    public TransferInfo getTransferInfo(String key) {
        return new Gson().fromJson(preferences.getString(key, null), TransferInfo.class);
    }
}
