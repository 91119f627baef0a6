/*
 * An activity base that handles app-update checks and the dialogs and downloads that follow them.
 * onCreate creates a Handler whose callback is this activity and registers a receiver for the
 * AppConstant.UPDATE_RECEIVE broadcast; onDestroy unregisters it. The receiver reads an UpdateItem
 * from the broadcast and routes it to onUpdateForce or, at most once per day, to onUpdateNoForce,
 * which opens an UpdateAppDialog wired to baseHandler. Messages sent back to baseHandler drive
 * handleMessage, which closes the progress dialog, shows error dialogs, quits the app or starts
 * UpdateService with the download URL.
 */
package com.lorletia.iflashbuy.activity.main.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorletia.iflashbuy.activity.ActivityStackManager;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.update.UpdateItem;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.UpdateCallback;
import com.lorletia.iflashbuy.service.UpdateService;
import com.lorletia.iflashbuy.utils.DialogUtils;
import com.lorletia.iflashbuy.utils.TimeUtils;
import com.lorletia.iflashbuy.utils.update.UpdateDialog;
import com.lorletia.iflashbuy.widget.dialog.UserProgressDialog;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.widget.UpdateAppDialog;

public class UpdateBaseActivity extends NewBaseActivity
        implements Handler.Callback, UpdateCallback {

    /**
     * Passed to every update dialog so their button and status messages come back to handleMessage
     * on this activity.
     */
    public Handler baseHandler;
    private UserProgressDialog progressDlg;
    /**
     * Passed to the sdcard-full and download-failed dialogs; onUpdateNoForce sets it to false.
     */
    private boolean isForce = false;
    /**
     * Kept from the last onUpdateNoForce call so a later FORCER_UPDATE message can build the APK
     * file name from its id and version.
     */
    private UpdateItem updateItem;
    private String apkFileName = "";

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHandler = new Handler(this);
        progressDlg = new UserProgressDialog(this);

        IntentFilter filter = new IntentFilter(AppConstant.UPDATE_RECEIVE);
        // From API 33 the registration takes an export flag; marking it not exported keeps
        // broadcasts from other apps from reaching updateBroadcastReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateBroadcastReceiver, filter);
        }

    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(updateBroadcastReceiver);

    }

    /**
     * Starts an update check only when the network is available; nothing is returned here.
     */
    public void update() {
        if (NetworkState.isNetworkAvailable(
                getApplicationContext(), true)) {
            AppModule.INS.updateModule().checkUpdate(true);
        }
    }

    /**
     * Returning false lets the Handler also run its own handleMessage after this callback.
     */
    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Closes every activity on the stack as well as this one.
            case UpdateAppDialog.INGNOR_FORCER_UPDATE:
                dismissProgress();
                ActivityStackManager.getInstance().finishAll();
                finish();
                break;
            // These status messages only need the progress dialog closed.
            case R.id.not_update:
            case R.id.update_pBar_hide:
            case R.id.update_no_version:
            case R.id.creat_update_pBar:
                dismissProgress();
                break;
            case R.id.sdcard_is_full:
                dismissProgress();
                UpdateDialog.showMessageDialog(
                        this,
                        baseHandler,
                        R.string.msg_update_sdcard_full,
                        this.isForce);
                break;
            case R.id.down_file_fail:
                dismissProgress();
                UpdateDialog.showMessageDialog(
                        this,
                        baseHandler,
                        R.string.msg_update_faildown,
                        this.isForce);
                break;
            case R.id.no_sdcard:
                dismissProgress();
                DialogUtils.showMessageDialog(
                        this,
                        top.zibin.luban.R.string.app_name,
                        R.string.msg_update_insertcard);
                break;
            // Starts the download. With version "2.1" and id "7" the file name becomes "shangou2.1
            // 7.apk" without the space, and with no stored updateItem it is just "shangou.apk".
            // msg.obj must be non-null because its toString() is used as the download URL.
            case UpdateAppDialog.FORCER_UPDATE:
                dismissProgress();
                String version = "";
                String id = "";
                if (updateItem != null) {
                    id = updateItem.getId();
                    version = updateItem.getVersion();
                }
                apkFileName = "shangou" + version + id + ".apk";

                Intent intent = new Intent(this, UpdateService.class);
                intent.putExtra("notificationId", 1);
                intent.putExtra("UpdateUrl", msg.obj.toString());
                intent.putExtra("appName", apkFileName);
                startService(intent);

                break;
        }
        return false;
    }

    @Override public void dismissProgress() {
        if (progressDlg != null && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    @Override public void showProgress() {
        if (progressDlg != null) {
            progressDlg.show();
        }
    }

    @Override public void onUpdateNoVersion() {
        notUpdate("");
    }

    /**
     * For a forced update only the progress dialog is closed here.
     */
    @Override public void onUpdateForce(UpdateItem updateItem) {
        dismissProgress();
    }

    /**
     * Stores the item and shows a dialog whose last argument routes its messages to baseHandler. A
     * null item is handled like having no new version.
     */
    @Override public void onUpdateNoForce(UpdateItem updateItem) {
        dismissProgress();
        isForce = false;
        if (updateItem != null) {
            this.updateItem = updateItem;
            String url = updateItem.getUrl();
            String desc = updateItem.getDesc();
            UpdateAppDialog dialog = new UpdateAppDialog(this, desc, false, updateItem.getVersion(), url, baseHandler);
            dialog.show();

        } else {
            notUpdate("");
        }
    }

    /**
     * Empty hook called when there is no update to offer.
     */
    protected void notUpdate(String msg) {
    }

    /**
     * Compares the stored "update.date" with today's compact date string. If nothing was saved,
     * the default "" is compared instead.
     */
    public boolean isUpdateInOneDay() {
        String date = getApplicationContext().getSharedPreferences("UserInfo", MODE_PRIVATE)
                .getString("update.date", "");
        if (TextUtils.equals(TimeUtils.getDateCompact(), date)) {
            return true;
        } else {
            return false;
        }
    }

    protected BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {

        @Override public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(AppConstant.UPDATE_RECEIVE, intent.getAction())) {
                dismissProgress();
                UpdateItem updateItem = (UpdateItem) intent.getSerializableExtra("item.key");
                // A force value of "0" goes to onUpdateForce without the once-a-day check; any
                // other value is throttled.
                if (TextUtils.equals("0", updateItem.getForce())) {
                    onUpdateForce(updateItem);
                } else { // 每天只提示一次更新
                    // The date is committed before the dialog is shown, so a second broadcast on
                    // the same day finds it and shows nothing. commit() writes synchronously.
                    if (!isUpdateInOneDay()) {
                        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                                "UserInfo",
                                MODE_PRIVATE);
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("update.date", TimeUtils.getDateCompact());
                        edit.commit();
                        onUpdateNoForce(updateItem);

                    }
                }
            }
        }
    };
}
