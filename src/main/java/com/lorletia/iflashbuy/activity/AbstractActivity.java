/*
 * Base activity that runs a fixed setup sequence for subclasses and drives the app-update flow
 * through its own Handler. onCreate exits the process on debuggable builds. Otherwise it calls
 * onPreCreate, stores the saved state, registers with ActivityStackManager, and builds the
 * "UserInfo" preferences, the handler and the progress dialog. It then calls initComponents and,
 * unless onRestoreInstance returns true, createView and initData. Update messages posted to the
 * handler step through check, offer dialog, download and install, with version, updateId and
 * forceUpdate carrying state between steps.
 */
package com.lorletia.iflashbuy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lorletia.iflashbuy.activity.mashanghua.setting.SettingActivity;
import com.lorletia.iflashbuy.entity.update.UpdateItem;
import com.lorletia.iflashbuy.service.UpdateService;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.DialogUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.loadimage.AsyncLoadChatImage;
import com.lorletia.iflashbuy.utils.update.UpdateDialog;
import com.lorletia.iflashbuy.widget.dialog.UserProgressDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.fileprovider.FileProvider7;
import com.solvalio.library.widget.UpdateAppDialog;

import java.io.File;

public abstract class AbstractActivity extends FragmentActivity implements
		View.OnClickListener, Handler.Callback {

	/**
	 * Created in onCreate with this activity as its callback, so every posted message reaches
	 * handleMessage. It is also passed to UpdateAppDialog and UpdateDialog so they can post
	 * results back.
	 */
	public Handler handler;

	protected Bundle savedState;

	protected SharedPreferencesUtils sharedPrefs = null;
	/**
	 * Assigned in onCreate; showProgressDialog dereferences it without a null check, so it must
	 * not be called before onCreate has run.
	 */
	protected UserProgressDialog progressDialog;
	protected void handleClick(View view) {
	}

	/**
	 * Returning true makes onCreate skip both createView and initData.
	 */
	protected boolean onRestoreInstance(Bundle savedInstanceState) {
		return false;
	}

	public abstract void initData();

	public abstract View createView();

	protected void onPreCreate() {

	}

	protected void initComponents() {

	}

	/**
	 * Opens the package installer for a content Uri, and above API 23 grants the receiver read
	 * access to it. The intent is started only if some activity resolves it; otherwise nothing
	 * happens.
	 */
	private void installApk(Uri path) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			intent.setDataAndType(path, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setDataAndType(path, "application/vnd.android.package-archive");
		}
		if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			startActivity(intent);
		}
	}

	public void showProgressDialog(String message) {
		progressDialog.setTip(message);
		progressDialog.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every case except INSTALL_APK hides the progress dialog first; the method returns false
		// for all messages.
		switch (msg.what) {

			case R.id.down_file_fail:
				dismissProgressDialog();
				// forceUpdate, set by an earlier update_force message, tells the message dialog
				// whether the update is forced.
				UpdateDialog.showMessageDialog(this, handler, R.string.msg_update_faildown, forceUpdate);
				break;

			case R.id.sdcard_is_full:
				dismissProgressDialog();
				UpdateDialog.showMessageDialog(this, handler, R.string.msg_update_sdcard_full, forceUpdate);
				break;

			case R.id.no_sdcard:
				dismissProgressDialog();
				DialogUtils.showMessageDialog(this, com.ccb.sdk.R.string.app_name, R.string.msg_update_insertcard);
				break;
			case R.id.creat_update_pBar:
				dismissProgressDialog();
				break;
			case R.id.update_pBar_hide:
				dismissProgressDialog();
				break;
			case R.id.not_update:
			case R.id.update_no_version://无新版本
				dismissProgressDialog();
				// Passes the version stored from the last offer, or "" if no offer was handled.
				onUpdateResult(version);
				if (msg.obj != null) {
					// The text in msg.obj is toasted only on the settings screen.
					if (this instanceof SettingActivity) {
						String message = msg.obj.toString();
						if (!TextUtils.isEmpty(message)) {
							ToastUtils.showToast(this, message);
						}

					}
				}
				break;
			case R.id.update_force://强制升级
				dismissProgressDialog();
				UpdateItem item = (UpdateItem) msg.obj;
				if (item != null) {
					// Set before the dialog appears so that later failure dialogs treat the update
					// as forced; nothing here resets it to false.
					forceUpdate = true;
					String url = item.getUrl();
					String desc = item.getDesc();
					updateId = item.getId();
					version = item.getVersion();
					Dialog dialog = new UpdateAppDialog(this, desc, true,version, url, handler);
					// A finishing activity cannot show a dialog, so in that case the offer is
					// dropped.
					if (!isFinishing())
						dialog.show();
				} else {
					onUpdateResult("");
				}
				break;
			case R.id.update_notforce://非强制升级
				dismissProgressDialog();
				UpdateItem noforceitem = (UpdateItem) msg.obj;
				if (noforceitem != null) {
					String url = noforceitem.getUrl();
					String desc = noforceitem.getDesc();
					version = noforceitem.getVersion();
					updateId = noforceitem.getId();
					Dialog dialog = new UpdateAppDialog(this, desc, false,version, url, handler);
					if (!isFinishing())
						dialog.show();
				} else {
					onUpdateResult("");
				}
				break;
			case UpdateAppDialog.FORCER_UPDATE:
				dismissProgressDialog();
				// Built from the stored version and id; for example, version "2.1" and id "7" give
				// "mashanghua2.17.apk". This relies on an update_force or update_notforce message
				// having been handled first.
				apkName = "mashanghua" + version + updateId + ".apk";
				Intent i = new Intent(AbstractActivity.this, UpdateService.class);
				i.putExtra("notificationId", 1);
				// msg.obj must carry the download URL; a null value would throw here.
				i.putExtra("UpdateUrl", msg.obj.toString());
				i.putExtra("appName",apkName);
				startService(i);
				break;
			case UpdateAppDialog.INSTALL_APK://安装应用程序
				Object object = msg.obj;
				// Only a File payload is installed; FileProvider7 turns it into a content Uri the
				// installer can read.
				if(object != null && object instanceof File){
					File file = (File) object;
					Uri packageUri = FileProvider7.getUriForFile(getApplicationContext(), file);
					installApk(packageUri);
				}
				break;
			case UpdateAppDialog.INGNOR_FORCER_UPDATE:
				Log.e("updateMsg", "不升级关闭应用");
				dismissProgressDialog();
				// Refusing a forced update finishes every tracked activity, then this one.
				ActivityStackManager.getInstance().finishAll();
				finish();
				break;
		}
		return false;
	}
	protected void onUpdateResult(String version){

	}
	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 可调试的包直接退出进程
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			System.out.println("Debug");
			this.finish();
			Process.killProcess(Process.myPid());
			// Returning here leaves handler, progressDialog and sharedPrefs null.
			return;
		}

		// Runs before handler and progressDialog exist, so overrides must not use them.
		onPreCreate();
		savedState = savedInstanceState;

		getWindow().setBackgroundDrawable(null);
		ActivityStackManager.getInstance().addActivity(this);
		sharedPrefs = new SharedPreferencesUtils(this,
				"UserInfo");

		handler = new Handler(this);
		progressDialog = new UserProgressDialog(this);
		// Runs after the handler and progress dialog are ready, so subclasses can use both here.
		initComponents();

		if (!onRestoreInstance(savedInstanceState)) {
			View content = createView();
			// If createView returns null, no content is set, but initData still runs.
			if (content != null)
				setContentView(content);

			initData();
		}
	}
	public UserProgressDialog getProgressDialog() {
		return progressDialog;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// removeActivity also finishes this activity if it is not already finishing.
		ActivityStackManager.getInstance().removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AsyncLoadChatImage.getInstance().setFlushImmediately(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A fixed toast is shown only when no screen of the app remains in the foreground after
		// this stop.
		if (!CommonUtils.isAppInForeground(this)) {
			ToastUtils.showToast(this, "应用程序进入后台");
		}

	}

	/** 升级的apk的命名 */
	public String apkName;

	/** 是否强制更新 */
	public boolean forceUpdate = false;

	/** 新版本号 */
	private String version = "";

	/** id */
	private String updateId = "";

	/**
	 * 隐藏进度对话框
	 */
	public void dismissProgressDialog() {

		// Dismissing can throw if the window is already gone; the exception is only printed.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 显示进度对话框,如果当前为隐藏状态的话
	 */
	public void showProgressIfHidden() {
		// Keeps the current tip text, and does nothing if the dialog is already showing or not yet
		// created.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
}
