/*
 * Stand-in for the JPush push SDK, written for this project from its callers. There is no push
 * service here: init and the push switches only keep their state, and alias/tag requests answer
 * that the service is unavailable (error code 6001), as the SDK does when it can't register.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    /** answered to alias and tag requests: no push service can be reached */
    public static final int ERROR_SERVICE_UNAVAILABLE = 6001;

    private static boolean initialized;
    private static boolean debugMode;
    private static boolean stopped;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(ERROR_SERVICE_UNAVAILABLE, alias, tags);
        }
    }
}
