package com.lorletia.iflashbuy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lorletia.iflashbuy.IPConfig;

/**
 * 修改 IP 界面保存的服务器地址；未保存时取 IPConfig 当前的地址
 */
public class IPUtils {

    private static final String PREFS_NAME = "ip_config";
    private static final String KEY_SERVER_IP = "server_ip";
    private static final String KEY_CHAT_IP = "chat_ip";
    private static final String KEY_OPENFIRE_HOST = "openfire_host";
    private static final String KEY_OPENFIRE_PORT = "openfire_port";
    /** openfire 默认端口 */
    private static final int DEFAULT_OPENFIRE_PORT = 5222;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getServerIp(Context context) {
        return prefs(context).getString(KEY_SERVER_IP, IPConfig.MALL_URL);
    }

    public static void setServerIp(Context context, String ip) {
        prefs(context).edit().putString(KEY_SERVER_IP, ip).apply();
    }

    public static String getChatIp(Context context) {
        return prefs(context).getString(KEY_CHAT_IP, IPConfig.iflashubyChat_ip);
    }

    public static void setChatIp(Context context, String ip) {
        prefs(context).edit().putString(KEY_CHAT_IP, ip).apply();
    }

    public static String getOpenfireHost(Context context) {
        return prefs(context).getString(KEY_OPENFIRE_HOST, Uri.parse(IPConfig.iflashubyChat_ip).getHost());
    }

    public static void setOpenfireHost(Context context, String host) {
        prefs(context).edit().putString(KEY_OPENFIRE_HOST, host).apply();
    }

    public static int getOpenfirePort(Context context) {
        return prefs(context).getInt(KEY_OPENFIRE_PORT, DEFAULT_OPENFIRE_PORT);
    }

    public static void setOpenfirePort(Context context, int port) {
        prefs(context).edit().putInt(KEY_OPENFIRE_PORT, port).apply();
    }
}
