package com.lorletia.iflashbuy;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;

/**
 * 服务器地址配置
 * 所有地址都由一个设置得出：系统属性 shop.server（或环境变量 SHOP_SERVER），默认 http://127.0.0.1:8080，
 * 即本机上的商城服务替代品。测试在应用启动前把它设为自己的空闲端口。
 */
public class IPConfig {

    /** 指向商城服务的设置名（系统属性） */
    public static final String SERVER_PROPERTY = "shop.server";
    /** 同一设置的环境变量名 */
    public static final String SERVER_ENV = "SHOP_SERVER";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080";
    /** 客服聊天 WebSocket 的设置名（系统属性，或环境变量 SHOP_CHAT）；商城服务替代品的聊天端口是其 HTTP 端口 + 1 */
    public static final String CHAT_PROPERTY = "shop.chat";
    public static final String CHAT_ENV = "SHOP_CHAT";
    public static final String DEFAULT_CHAT = "ws://127.0.0.1:8081/ws/chat";

    /** 接口地址，Retrofit 在其后接 /front/api/v1/ */
    public static String API_URL;
    /** 商城接口地址 */
    public static String BASE_URL;
    /** 商城域名（启动图等） */
    public static String MALL_URL;
    /** 第二个服务地址 */
    public static String SECOND_URL;
    /** H5 页面地址 */
    public static String H5_URL;
    /** 网页地址（隐私政策、用户协议） */
    public static String WEB_URL;
    /** 码上花 M 站地址 */
    public static String MSH_M_URL;
    /** 分享二维码前缀，后面接分享码 */
    public static String SHARE_URL;
    /** 个人主页地址，后面接用户 id */
    public static String HOME_URL;
    /** 客服聊天 WebSocket 地址 */
    public static String IM_WS_URL;
    public static String iflashuby_ip;
    /** 日志服务地址 */
    public static String iflashubyLog_ip;
    /** 聊天服务地址 */
    public static String iflashubyChat_ip;

    /** 接口 consumerKey */
    public static String APP_CODE = "mashanghua_android";
    /** 请求签名密钥 */
    public static String APP_KEY = "mashanghua_android_key";

    static {
        init();
    }

    /**
     * 读取设置 shop.server，按它设置所有地址
     */
    public static void init() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            server = System.getenv(SERVER_ENV);
        }
        if (TextUtils.isEmpty(server)) {
            server = DEFAULT_SERVER;
        }
        setServer(server);
    }

    /**
     * 切换服务器：1 测试，2 预生产，3 生产，4 自定义（UserInfo 中的 getCustomIP）。
     * 本机只有一个服务器，1 至 3 都用设置 shop.server 指向的服务器；未选过（-1）时同 init()。
     */
    public static void selectEnvironment(Context context, int type) {
        if (type == 4) {
            String customIp = new SharedPreferencesUtils(context, "UserInfo").getString("getCustomIP", "");
            if (!TextUtils.isEmpty(customIp)) {
                setServer(customIp);
                return;
            }
        }
        init();
    }

    private static void setServer(String server) {
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        API_URL = server;
        BASE_URL = server;
        MALL_URL = server;
        SECOND_URL = server;
        iflashuby_ip = server;
        iflashubyLog_ip = server;
        iflashubyChat_ip = server;
        H5_URL = server + "/h5";
        WEB_URL = server + "/web";
        MSH_M_URL = server + "/m";
        SHARE_URL = server + "/share/";
        HOME_URL = server + "/h5/#/home?userId=";
        String chat = System.getProperty(CHAT_PROPERTY);
        if (TextUtils.isEmpty(chat)) {
            chat = System.getenv(CHAT_ENV);
        }
        IM_WS_URL = TextUtils.isEmpty(chat) ? DEFAULT_CHAT : chat;
    }
}
