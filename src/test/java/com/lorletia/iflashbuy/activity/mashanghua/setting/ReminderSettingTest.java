package com.lorletia.iflashbuy.activity.mashanghua.setting;

import android.widget.CheckBox;

import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.module.mashanghua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 设置里的消息提醒开关，点了存进偏好，再打开页面时按存的值勾选。
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderSettingTest {

    @Test
    public void tappedSwitchIsStoredAndShownAgain() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        CheckBox sound = (CheckBox) screen.findViewById(R.id.cb_audio);
        assertFalse(sound.isChecked());
        assertEquals("扫码声音", sound.getText().toString());

        sound.performClick();
        assertTrue(SharedPreferencesUtils.getInstance(screen).getBoolean("setting_scanner_sound", false));
        assertFalse(SharedPreferencesUtils.getInstance(screen).getBoolean("setting_scanner_vibrate", false));

        MessageActivity again = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.cb_audio)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_shake)).isChecked());
    }
}
