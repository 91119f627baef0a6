/*
 * Names the cache subdirectories, one string for each kind of cached data, plus an int marker
 * value. Each name is a single path segment with no slash.
 */
package com.lorletia.iflashbuy.constants;

/**
 * 缓存的常量类
 */
public class CacheConstant {

    /**
     * 首页的缓存路径
     */
    public static final String HOME_CACHE_DIR = "home";

    /**
     * js文件的缓存路径
     */
    public static final String JS_CACHE_DIR = "js";

    /**
     * 日志的缓存路径
     */
    public static final String LOG_CACHE_DIR = "Log";

    /**
     * 视频的缓存路径
     */
    public static final String VIDEO_CACHE_DIR = "video";

    /**
     * 临时数据缓存路径
     */
    public static final String TEMP_CACHE_DIR = "temp";

    /**
     * 通用数据缓存路径
     */
    public static final String COMMON_CACHE_DIR = "common";

    /**
     * 商圈缓存路径
     */
    public static final String SHOP_CIRCLE_CACHE_DIR = "shopcircle";

    /**
     * 聊天文件缓存路径
     */
    public static final String CHAT_CACHE_DIR = "chat";

	/**
	 * 缓存标记值
     */
	public static final int CACHE_FLAG = 0x0101;

    /**
     * Also a single segment. Letter case differs across these names, as in "Log", which matters on
     * case-sensitive file systems.
     */
    public static final String MSH_CACHE_DIR = "mashanghua";//马上花图片缓存路径
}
