package com.lorletia.iflashbuy.utils.storage;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * 本地存储: 写入的值在存储重新打开后仍在, removeAllExcept 只留下例外的键
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MSFStorageUtilTest {

    @Test
    public void valuesOutlastReopeningTheStore() {
        Application app = RuntimeEnvironment.getApplication();
        MMKV.initialize(app);
        MSFStorageUtil storage = MSFStorageUtil.getInstance("_test");
        storage.putString("mobile", "13800000000");
        storage.putLong("killDate", 42L);
        storage.putBoolean("isCloseNewUserDialog", true);
        storage.removeAllExcept("mobile", "killDate");

        // 如同应用重启: 存储从文件重新读出
        MMKV.initialize(app);
        MMKV reopened = MMKV.mmkvWithID("msf_storage_test");
        assertEquals("13800000000", reopened.decodeString("mobile", ""));
        assertEquals(42L, reopened.decodeLong("killDate"));
        assertFalse(reopened.decodeBool("isCloseNewUserDialog"));
    }
}
