package com.lorletia.iflashbuy.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 商品规格显示文字
 */
public class SKUUtils {

    /**
     * 规格 JSON 转成“名称:值”以空格分隔的文字，如 {"颜色":"红","尺码":"L"} 得到 “颜色:红 尺码:L”；
     * 也接受 [{"name":"颜色","value":"红"}] 形式；不是 JSON 时原样返回
     */
    public static StringBuilder formatSkuAttributes(String specification) {
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(specification)) {
            return sb;
        }
        String text = specification.trim();
        try {
            if (text.startsWith("{")) {
                JSONObject object = new JSONObject(text);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    appendAttribute(sb, key, object.optString(key));
                }
                return sb;
            } else if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        appendAttribute(sb, item.optString("name"), item.optString("value"));
                    }
                }
                return sb;
            }
        } catch (Exception e) {
            sb.setLength(0);
        }
        return sb.append(specification);
    }

    private static void appendAttribute(StringBuilder sb, String name, String value) {
        if (sb.length() > 0) {
            sb.append(' ');
        }
        sb.append(name).append(':').append(value);
    }
}
