package com.lorletia.iflashbuy;

import com.lorletia.iflashbuy.module.AppModule;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import shopserver.ShopServer;

/**
 * 测试和启动命令共用: 同一个 JVM 里只启动一次商城服务替代品(空闲端口), 并把设置 shop.server / shop.chat 指向它。
 * 在 @BeforeClass 里调用 start(), 在 @Before 里调用 useThisTestsApplication()。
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
        System.setProperty(IPConfig.CHAT_PROPERTY, "ws://127.0.0.1:" + server.getChatPort() + "/ws/chat");
        IPConfig.init();
        return server;
    }

    /**
     * Robolectric 为每个测试新建 Application, 而 AppModule 的模块只在进程里第一次 init 时创建,
     * 之后一直用第一个 Application: 清掉这些模块, 让它们用本测试的 Application 重新创建
     */
    public static void useThisTestsApplication() {
        try {
            for (Field field : AppModule.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(AppModule.INS, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        AppModule.INS.init(RuntimeEnvironment.getApplication());
    }
}
