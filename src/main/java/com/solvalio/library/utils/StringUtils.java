package com.solvalio.library.utils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或只有空白字符时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
