/*
 * Fragment version of the activity base class, with the same setup sequence and update-message
 * flow, but every UI call goes through the host activity. onCreate registers the host with
 * ActivityStackManager and replaces the host's content view with createView's result. onDestroy
 * removes that entry only when the host is finishing. The update state (version, updateId,
 * forceUpdate, apkName) is held per fragment, so each fragment's dialogs and APK name use the last
 * offer that fragment handled.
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
import android.support.v4.app.Fragment;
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

public abstract class AbstractFragment extends Fragment implements
		View.OnClickListener, Handler.Callback {

	/**
	 * Its callback is this fragment, and update dialogs receive it so their button results come
	 * back to handleMessage.
	 */
	public Handler handler;

	protected Bundle savedState;

	protected SharedPreferencesUtils sharedPrefs = null;


	protected UserProgressDialog progressDialog;

	/**
	 * Abstract here, so every subclass must implement click handling; the activity base provides
	 * an empty default.
	 */
	protected abstract void handleClick(View view);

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
	 * Resolves the intent with the host's package manager, so the fragment must be attached when
	 * this runs.
	 */
	private void installApk(Uri path) {

		Intent intent = new Intent();

		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			intent.setDataAndType(path, "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
		} else {
			intent.setDataAndType(path, "application/vnd.android.package-archive");
		}

		if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {

			startActivity(intent);
		}
	}

	/**
	 * 隐藏进度对话框
	 */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the dialog created in onCreate; it is null before onCreate has run.
	 */
	public UserProgressDialog getDialog() {

		return progressDialog;
	}
	/**
	 * 显示进度对话框
	 */
	public void showProgressIfHidden() {
		// Unlike the activity version, this calls show even when the dialog is already visible; it
		// skips only a null dialog.
		if (progressDialog != null ) {
			progressDialog.show();
		}
	}

	public void showProgressDialog(String message) {
		progressDialog.setTip(message);
		progressDialog.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dialogs, toasts, starting the service and finishing all act on getActivity(), so these
		// cases need the fragment to be attached.
		switch (msg.what) {

			case R.id.down_file_fail:
				dismissProgressDialog();
				UpdateDialog.showMessageDialog(getActivity(), handler, R.string.msg_update_faildown, forceUpdate);
				break;

			case R.id.sdcard_is_full:
				dismissProgressDialog();
				UpdateDialog.showMessageDialog(getActivity(), handler, R.string.msg_update_sdcard_full, forceUpdate);
				break;

			case R.id.no_sdcard:
				dismissProgressDialog();
				DialogUtils.showMessageDialog(getActivity(), com.ccb.sdk.R.string.app_name, R.string.msg_update_insertcard);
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
				onUpdateResult(version);
				if (msg.obj != null) {
					// Whether to toast depends on the type of the host activity, not of this
					// fragment.
					if(getActivity() instanceof SettingActivity){
						String message = msg.obj.toString();
						if (!TextUtils.isEmpty(message)) {
							ToastUtils.showToast(getActivity(), message);
						}
					}
				}
				break;
			case R.id.update_force://强制升级
				dismissProgressDialog();
				UpdateItem item = (UpdateItem) msg.obj;
				if (item != null) {
					// forceUpdate belongs to this fragment instance, so only failure dialogs
					// raised from this fragment treat the update as forced.
					forceUpdate = true;
					String url = item.getUrl();
					String desc = item.getDesc();
					updateId = item.getId();
					version = item.getVersion();
					Dialog dialog = new UpdateAppDialog(getActivity(), desc, true,version, url, handler);
					// The dialog belongs to the host activity, so the host's finishing state
					// decides whether it is shown.
					if (!getActivity().isFinishing())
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
					Dialog dialog = new UpdateAppDialog(getActivity(), desc, false,version, url, handler);
					if (!getActivity().isFinishing())
						dialog.show();
				} else {
					onUpdateResult("");
				}
				break;
			case UpdateAppDialog.FORCER_UPDATE:
				dismissProgressDialog();
				// Uses this fragment's own stored version and updateId, so an update_force or
				// update_notforce message must have reached this same fragment first.
				apkName = "mashanghua" + version + updateId + ".apk";
				Intent i = new Intent(getActivity(), UpdateService.class);
				i.putExtra("notificationId", 1);
				// msg.obj must carry the download URL; a null value would throw here.
				i.putExtra("UpdateUrl", msg.obj.toString());
				i.putExtra("appName", apkName);
				// The service is started from the host context with a fixed notificationId of 1.
				getActivity().startService(i);
				break;
			case UpdateAppDialog.INSTALL_APK://安装应用程序
				Object object = msg.obj;
				if(object != null && object instanceof File){
					File file = (File) object;
					Uri packageUri = FileProvider7.getUriForFile(getActivity().getApplicationContext(), file);
					installApk(packageUri);
				}
				break;
			case UpdateAppDialog.INGNOR_FORCER_UPDATE:
				Log.e("updateMsg", "不升级关闭应用");
				dismissProgressDialog();
				// Finishes all tracked activities, and then finishes the host directly.
				ActivityStackManager.getInstance().finishAll();
				getActivity().finish();
				break;
		}
		return false;
	}
	protected void onUpdateResult(String version){

	};
	@Override
	public void onClick(View v) {
		handleClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 可调试的包直接退出进程
		if ((getActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			System.out.println("Debug");
			getActivity().finish();
			Process.killProcess(Process.myPid());
			return;
		}

		// Runs before handler and progressDialog exist, so overrides must not use them.
		onPreCreate();
		savedState = savedInstanceState;

		// Changes the host's window rather than any view owned by the fragment.
		getActivity().getWindow().setBackgroundDrawable(null);
		// Each fragment created on the same host adds the host again, because the manager's list
		// accepts duplicates.
		ActivityStackManager.getInstance().addActivity(getActivity());
		sharedPrefs = new SharedPreferencesUtils(getActivity(),
				"UserInfo");

		handler = new Handler(this);
		progressDialog = new UserProgressDialog(getActivity());
		initComponents();
		if (!onRestoreInstance(savedInstanceState)) {
			// The view is not returned from onCreateView; it replaces the host's entire content
			// view.
			View content = createView();
			if (content != null)
				getActivity().setContentView(content);

			initData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes one stack entry for the host only when the host itself is closing: removeActivity
		// would finish a host that keeps running after this fragment is removed.
		if (getActivity().isFinishing())
			ActivityStackManager.getInstance().removeActivity(getActivity());
	}
	@Override
	public void onResume() {
		super.onResume();
		// Switches the shared image loader to immediate flushing each time the fragment resumes,
		// as the activity base does.
		AsyncLoadChatImage.getInstance().setFlushImmediately(true);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Checks the foreground state through the host context and shows the same fixed toast as
		// the activity base.
		if (!CommonUtils.isAppInForeground(getActivity())) {
			ToastUtils.showToast(getActivity(), "应用程序进入后台");
		}
	}

	/** 升级的apk的命名 */
	public String apkName;

	/** 是否强制更新 */
	public boolean forceUpdate= false;
	/** 新版本号 */
	private String version = "";
	/** id */
	private String updateId = "";
}
