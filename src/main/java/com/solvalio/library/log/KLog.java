package com.solvalio.library.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志工具：init(false) 后不再输出
 */
public class KLog {
    private static final String DEFAULT_TAG = "KLog";
    private static boolean IS_SHOW_LOG = true;

    public static void init(boolean isShowLog) {
        IS_SHOW_LOG = isShowLog;
    }

    public static void v(String tag, Object... objects) {
        if (IS_SHOW_LOG) {
            Log.v(tag, getMessage(objects));
        }
    }

    public static void i(String tag, Object... objects) {
        if (IS_SHOW_LOG) {
            Log.i(tag, getMessage(objects));
        }
    }

    public static void e(Object msg) {
        if (IS_SHOW_LOG) {
            Log.e(DEFAULT_TAG, getMessage(msg));
        }
    }

    public static void e(String tag, Object... objects) {
        if (IS_SHOW_LOG) {
            Log.e(tag, getMessage(objects));
        }
    }

    /**
     * 格式化输出 JSON 字符串
     */
    public static void json(String jsonFormat) {
        if (!IS_SHOW_LOG) {
            return;
        }
        String message;
        try {
            String trimmed = jsonFormat == null ? "" : jsonFormat.trim();
            if (trimmed.startsWith("{")) {
                message = new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                message = new JSONArray(trimmed).toString(4);
            } else {
                message = trimmed;
            }
        } catch (JSONException e) {
            message = jsonFormat;
        }
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    private static String getMessage(Object... objects) {
        if (objects == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder();
        for (Object object : objects) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(object instanceof Throwable ? Log.getStackTraceString((Throwable) object) : String.valueOf(object));
        }
        return builder.toString();
    }
}
