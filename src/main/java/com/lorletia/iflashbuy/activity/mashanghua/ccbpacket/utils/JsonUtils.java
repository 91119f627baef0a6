package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建行页面与报文之间的 JSON 转换
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * 取 json 中 key 的文字值，json 无法解析或没有该值时返回 defaultValue
     */
    public static String getString(String json, String key, String defaultValue) {
        try {
            return new JSONObject(json).optString(key, defaultValue);
        } catch (JSONException | NullPointerException e) {
            return defaultValue;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
