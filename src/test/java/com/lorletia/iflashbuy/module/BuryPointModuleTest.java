package com.lorletia.iflashbuy.module;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.OnLocalShop;
import com.lorletia.iflashbuy.activity.Screens;
import com.lorletia.iflashbuy.activity.mashanghua.setting.SettingActivity;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * 打开设置页时 BuryPointModule.trackingInfo 把浏览事件（P010）连同设备、应用字段和签名发到商城服务替代品。
 */
@RunWith(RobolectricTestRunner.class)
public class BuryPointModuleTest extends OnLocalShop {

    /** 第 from 条以后收到的设置页浏览事件 */
    private static Map<String, String> settingView(int from) {
        List<Map<String, String>> events = server.tracked();
        for (Map<String, String> event : events.subList(from, events.size())) {
            if ("/act/trackingInfo".equals(event.get("path")) && "P010".equals(event.get("eventType"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void openingSettingsSendsTheViewEventSigned() throws Exception {
        int before = server.tracked().size();
        Robolectric.buildActivity(SettingActivity.class).setup();
        Screens.waitFor(() -> settingView(before) != null);

        Map<String, String> event = settingView(before);
        assertEquals("android", event.get("platform"));
        assertEquals(IPConfig.APP_CODE, event.get("consumerKey"));
        // 签名覆盖签名之前放进去的全部参数
        Map<String, String> signed = new HashMap<>(event);
        signed.remove("path");
        signed.remove("sig");
        assertEquals(ZcodeSignHelper.sign(signed), event.get("sig"));
    }
}
