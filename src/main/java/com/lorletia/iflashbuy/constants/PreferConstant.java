/*
 * Lists the SharedPreferences file names and key strings for settings, user info, guide state,
 * location and server choice. Each value is a distinct string, so every key maps to its own entry
 * in whatever preference file it is used with.
 */
package com.lorletia.iflashbuy.constants;

/**
 * sp常量类
 */
public class PreferConstant {

    /**
     * 设置信息sp常量
     */
    public static final String SETTING_PREFER_NAME = "setting_prefer";
    public static final String SETTING_SCANNER_SOUND = "setting_scanner_sound";
    public static final String SETTING_SCANNER_VIBRATE = "setting_scanner_vibrate";
    public static final String SETTING_AUTOMATIC_VIDEO = "setting_automatic_video";
    public static final String SETTING_PUSH_DND = "setting_push_dnd";
    public static final String SETTING_MSG_SOUND = "setting_msg_sound";
    public static final String SETTING_MSG_VIBRATE = "setting_msg_vibrate";
    public static final String SETTING_MSG_TIME = "setting_msg_time";

    /**
     * "UserInfo" begins with a capital letter, unlike most names here; keys are case-sensitive, so
     * readers must use this exact string.
     */
    public static final String USER_INFO_PREF = "UserInfo";

    /**
     * 首次进入应用程序 和 程序升级
     */
    public static final String IS_GUIDE = "isGuide";
    /**
     * 启动页广告图路径
     */
    public static final String START_IMAGE_URL = "startImageURL";


    /**
     * 纬度、经度 、地址
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String ADDRESS = "address";

    /**
     * 上次更新的日期
     */
    public static final String UPDATE_DATE = "update.date";

    /**
     * Keys are matched exactly, so this one must be spelled "isOpenBarrage", with that letter
     * case.
     */
    public static final String IS_OPEN_BARRAGE = "isOpenBarrage";

    /**
     * 获取配置的ip
     */
    public static final String IP_TYPE_KEY = "getIPType";
    public static final String CUSTOM_IP_KEY = "getCustomIP";
}
