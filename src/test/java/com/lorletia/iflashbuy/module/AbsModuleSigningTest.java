package com.lorletia.iflashbuy.module;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * 模块请求的公共参数与签名：带上登录 token、设备号和 consumerKey，sig 覆盖全部参数，改动任一参数签名即不同
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbsModuleSigningTest.App.class)
public class AbsModuleSigningTest {

    /** 不启动第三方 SDK 的应用 */
    public static class App extends SGApplication {
        @Override
        public void onCreate() {
            instance = this;
        }
    }

    @Test
    public void commonParamsCarryLoginAndDeviceAndSignEverything() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        UserUtils.getPreferences(app).commitString(UserUtils.KEY_USER_TOKEN, "token-abc");
        SearchModule module = new SearchModule();
        module.setContext(app);

        Map<String, String> params = new HashMap<>();
        params.put("keyword", "牛奶");
        module.addCommonParams(params);

        assertEquals("牛奶", params.get("keyword"));
        assertEquals("token-abc", params.get("token"));
        assertEquals(app.getUuid(), params.get("imei"));
        assertEquals(IPConfig.APP_CODE, params.get("consumerKey"));
        assertEquals("android", params.get("platform"));
        assertEquals("sg", params.get("sysid"));
        // 服务器按同样规则（去掉 sig，按键排序，接上 APP_KEY 求 SHA1）核对
        assertEquals(ZcodeSignHelper.sign(params), params.get("sig"));

        Map<String, String> tampered = new HashMap<>(params);
        tampered.put("keyword", "面包");
        assertNotEquals(params.get("sig"), ZcodeSignHelper.sign(tampered));
    }
}
