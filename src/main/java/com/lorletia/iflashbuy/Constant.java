package com.lorletia.iflashbuy;

/**
 * 建行钱包常量
 */
public class Constant {

    /** 建行钱包请求路由地址（指向 IPConfig 设置的服务器） */
    public static String CCB_ROUTE_URL = IPConfig.API_URL + "/ccbpacket/route";

    /** 人脸核验页面地址，打开 CCBFaceActivity 前由调用方写入 */
    public static String TEST_DEBANK_URL = "";

    /** 身份核验交易码 */
    public static final String IDENTITY_VERIFY_TX = "IDENTITY_VERIFY";
}
