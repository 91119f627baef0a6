/*
 * Shows three toggles: scanner sound, scanner vibration, and a push flag stored under
 * setting_push_dnd. Each one is kept as a boolean in SharedPreferencesUtils. initData reads the
 * stored values into the checkboxes, with false as the default. Each click on a checkbox writes
 * its new state back under the same key.
 */
package com.lorletia.iflashbuy.activity.mashanghua.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.module.mashanghua.R;

public class MessageActivity extends BaseActivity {

    private CheckBox audioCheckBox;
    private CheckBox shakeCheckBox;
    private CheckBox pushCheckBox;

    @Override
    protected void handleClick(View v) {
        // Clicks reach this method through the OnClickListener registered in initData.
        switch (v.getId()) {
            case R.id.cb_audio:
                // A CheckBox has already toggled when its click is delivered, so isChecked here
                // gives the new state, and that is the value saved.
                SharedPreferencesUtils.getInstance(this).commitBoolean("setting_scanner_sound", audioCheckBox.isChecked());
                break;
            case R.id.cb_shake:
                SharedPreferencesUtils.getInstance(this).commitBoolean("setting_scanner_vibrate", shakeCheckBox.isChecked());
                break;
            case R.id.cb_message_push:
                boolean isChecked = pushCheckBox.isChecked();
                SharedPreferencesUtils.getInstance(this).commitBoolean("setting_push_dnd", isChecked);
                break;
        }
    }

    @Override
    public void initData() {
        setTitleText("消息提醒");
        audioCheckBox = (CheckBox) findViewById(R.id.cb_audio);
        shakeCheckBox = (CheckBox) findViewById(R.id.cb_shake);
        pushCheckBox = (CheckBox) findViewById(R.id.cb_message_push);
        // Listeners are attached before the stored values are applied. setChecked does not fire an
        // OnClickListener, so loading the values never writes them back.
        audioCheckBox.setOnClickListener(this);
        shakeCheckBox.setOnClickListener(this);
        pushCheckBox.setOnClickListener(this);
        audioCheckBox.setChecked(SharedPreferencesUtils.getInstance(this).getBoolean("setting_scanner_sound", false));
        shakeCheckBox.setChecked(SharedPreferencesUtils.getInstance(this).getBoolean("setting_scanner_vibrate", false));
        // This sets the same value as setChecked(getBoolean(...)) would.
        if (SharedPreferencesUtils.getInstance(this).getBoolean("setting_push_dnd", false)) {
            pushCheckBox.setChecked(true);
        } else {
            pushCheckBox.setChecked(false);
        }
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_message, null, false);
    }
}
