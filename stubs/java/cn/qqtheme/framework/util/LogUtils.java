// Replacement written for this project from its callers: the picker library's debug log, on
// android.util.Log.
package cn.qqtheme.framework.util;

import android.util.Log;

public class LogUtils {

    public static void debug(String message) {
        Log.d("AndroidPicker", message);
    }
}
