package com.lorletia.iflashbuy.utils;

/**
 * WebSocket工具类
 */
public class WebSocketClientUtilis {
}
