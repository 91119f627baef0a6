package com.lorletia.iflashbuy.utils;

import android.content.Context;

import com.lorletia.iflashbuy.entity.chat.TransferInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 设置写入的值由其他界面（UserInfo 文件）读回，并在新实例中保留
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SharedPreferencesUtilsTest {

    @Test
    public void valuesWrittenThroughGetInstanceAreReadFromUserInfo() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils settings = SharedPreferencesUtils.getInstance(context);
        settings.putBoolean("isGuide", false);
        settings.commitString("media.file.path", "/cache/IMG_1.jpg");
        settings.commitInt("getIPType", 4);
        settings.commitLong("message.count", 12L);

        SharedPreferencesUtils userInfo = new SharedPreferencesUtils(context, "UserInfo");
        assertFalse(userInfo.getBoolean("isGuide", true));
        assertEquals("/cache/IMG_1.jpg", userInfo.getString("media.file.path", ""));
        assertEquals(4, userInfo.getInt("getIPType", -1));
        assertEquals(12L, userInfo.getLong("message.count", 0L));
        // 未写过的键返回默认值；另一个文件互不影响
        assertTrue(userInfo.getBoolean("privacy", true));
        assertEquals("", new SharedPreferencesUtils(context, "SearchHistory").getString("media.file.path", ""));
    }

    @Test
    public void objectRoundTripThroughJson() {
        Context context = RuntimeEnvironment.getApplication();
        TransferInfo info = new TransferInfo();
        info.setServicerAccount("kefu_02");
        info.setStoreId(7);
        new SharedPreferencesUtils(context, "UserInfo").putObject("1001", info);

        TransferInfo read = new SharedPreferencesUtils(context, "UserInfo").getTransferInfo("1001");
        assertEquals("kefu_02", read.getServicerAccount());
        assertEquals(7, read.getStoreId());
        assertNull(new SharedPreferencesUtils(context, "UserInfo").getTransferInfo("1002"));
    }
}
