package com.lorletia.iflashbuy;

import java.io.IOException;

import shopserver.ShopServer;

/**
 * 测试和启动命令共用: 同一个 JVM 里只启动一次商城服务替代品(空闲端口), 并把设置 shop.server 指向它
 */
public final class LocalShop {

    private static ShopServer server;

    private LocalShop() {
    }

    public static synchronized ShopServer start() throws IOException {
        if (server == null) {
            server = new ShopServer();
            server.start(0);
        }
        System.setProperty(IPConfig.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
        IPConfig.init();
        return server;
    }
}
