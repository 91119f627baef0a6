package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils;

import android.content.Context;

import com.ccb.crypto.tp.tool.eSafeLib;

/**
 * 建行安全控件（eSafeLib）：按本应用在建行登记的系统号、应用名、渠道创建
 */
public class EsafeUtils {

    /** 安全控件配置：与 SecurityReq 的默认登记信息一致 */
    public static final String ESAFE_CONFIG = "{\"SYS_CODE\":\"0250\",\"APP_NAME\":\"com.ccb.hnfsk\",\"MP_CODE\":\"01\",\"SEC_VERSION\":\"1.0.0\"}";

    /**
     * 创建安全控件实例
     */
    public static eSafeLib getESafe(Context context) {
        return new eSafeLib(context, ESAFE_CONFIG);
    }
}
