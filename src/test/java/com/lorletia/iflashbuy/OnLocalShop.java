package com.lorletia.iflashbuy;

import org.junit.Before;
import org.junit.BeforeClass;

import shopserver.ShopServer;

/**
 * 用商城服务替代品的测试共用的前提: 类开始前启动服务替代品(LocalShop.start),
 * 每个测试前让应用的单例用本测试的 Application(LocalShop.useThisTestsApplication)
 */
public abstract class OnLocalShop {

    protected static ShopServer server;

    @BeforeClass
    public static void startShop() throws Exception {
        server = LocalShop.start();
    }

    @Before
    public void useThisTestsApplication() {
        LocalShop.useThisTestsApplication();
    }
}
