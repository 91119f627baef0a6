/*
 * Base activity that checks for app updates on creation and passes results to the inherited
 * handler. onCreate registers updateReceiver for the update action, runs the base creation, then
 * starts a check if the network is available. Forced updates are posted every time. Optional ones
 * are posted at most once per date string from TimeUtils.getDateCompact, tracked in the UserInfo
 * preferences.
 */
package com.lorletia.iflashbuy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.update.UpdateItem;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.utils.TimeUtils;
import com.lorletia.iflashbuy.utils.update.CheckUpdate;
import com.lorletia.module.mashanghua.R;

public abstract class UpdateReceiverBaseActivity extends BaseActivity {
    private void checkUpdate() {
        // Skipped entirely without a network; CheckUpdate is given the handler to report through.
        if (NetworkState.isNetworkAvailable(this, true)) {
            CheckUpdate checkUpdate = new CheckUpdate(this, handler);
            checkUpdate.startUpdate(true);
        }
    }

    public boolean isUpdateShownToday() {
        SharedPreferences mPref = getApplicationContext().getSharedPreferences("UserInfo", MODE_PRIVATE);
        String strDate = TimeUtils.getDateCompact();
        String lastShowDate = mPref.getString("update.date", "");
        // True only when the stored update.date equals today's compact date.
        if (strDate.equals(lastShowDate)) {
            return true;
        }
        return false;
    }

    protected BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (AppConstant.UPDATE_ACTION.equals(action)) {
                // The progress dialog is dismissed first; a missing item then ends handling.
                dismissProgressDialog();
                UpdateItem item = (UpdateItem) intent.getSerializableExtra("item.key");
                if (item == null) {
                    return;
                }

                // A force value of "0" posts update_force regardless of the daily record.
                if (item.getForce().equals("0")) { // 强制更新
                    handler.obtainMessage(R.id.update_force, item).sendToTarget();
                } else {
                    if (isUpdateShownToday()) {
                        return;
                    }

                    // The date is written synchronously with commit before the message is posted,
                    // so a second broadcast on the same day returns at isUpdateShownToday.
                    SharedPreferences mPref = getApplicationContext().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = mPref.edit();
                    editor.putString("update.date", TimeUtils.getDateCompact());
                    editor.commit();

                    handler.obtainMessage(R.id.update_notforce, item).sendToTarget();
                }
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter(AppConstant.UPDATE_ACTION);
        // API 33 and above require an export flag; the receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, filter);
        }
        super.onCreate(savedInstanceState);//放在最后
        // The check starts after super.onCreate, with updateReceiver already listening.
        checkUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the registration in onCreate.
        unregisterReceiver(updateReceiver);
    }
}
