package com.lorletia.iflashbuy;

import android.content.Context;

import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * 服务器地址来自设置 shop.server；服务器切换对话框选自定义服务器时用保存的地址
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IPConfigTest {

    /** 同一 JVM 中其他测试设置的服务器地址，测试后恢复 */
    private final String previousServer = System.getProperty(IPConfig.SERVER_PROPERTY);

    @After
    public void restore() {
        if (previousServer == null) {
            System.clearProperty(IPConfig.SERVER_PROPERTY);
        } else {
            System.setProperty(IPConfig.SERVER_PROPERTY, previousServer);
        }
        IPConfig.init();
    }

    @Test
    public void addressesFollowTheSetting() {
        System.setProperty(IPConfig.SERVER_PROPERTY, "http://127.0.0.1:9123/");
        IPConfig.init();

        assertEquals("http://127.0.0.1:9123", IPConfig.API_URL);
        assertEquals("http://127.0.0.1:9123", IPConfig.MALL_URL);
        assertEquals("http://127.0.0.1:9123/web/aboutCode/privacyPolicy", IPConfig.WEB_URL + "/aboutCode/privacyPolicy");
    }

    @Test
    public void customEnvironmentUsesSavedAddress() {
        System.setProperty(IPConfig.SERVER_PROPERTY, "http://127.0.0.1:9123");
        Context context = RuntimeEnvironment.getApplication();
        new SharedPreferencesUtils(context, "UserInfo").commitString("getCustomIP", "http://127.0.0.1:9555");

        IPConfig.selectEnvironment(context, 4);
        assertEquals("http://127.0.0.1:9555", IPConfig.API_URL);

        // 其他环境都回到设置指向的服务器
        IPConfig.selectEnvironment(context, 1);
        assertEquals("http://127.0.0.1:9123", IPConfig.API_URL);
    }
}
