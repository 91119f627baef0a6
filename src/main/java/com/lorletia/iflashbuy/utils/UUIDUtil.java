/*
 * Returns a random UUID as 32 hex characters, with its hyphens removed.
 */
package com.lorletia.iflashbuy.utils;

import java.util.UUID;

/**
 * UUID生成策略
 */
public class UUIDUtil {

    public static String generateUuid()
    {
        return UUID.randomUUID().toString().replaceAll("-","");     //去掉“-”符号
    }
}
