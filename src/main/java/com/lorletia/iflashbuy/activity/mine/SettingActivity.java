/*
 * Settings screen that loads stored preferences into checkboxes, writes each change back to
 * SharedPreferencesUtils, and offers feedback, update check, about page, cache clearing and
 * logout. initData calls initView, which binds the views and calls initCheck to load the stored
 * values; initData then shows or hides the logout area by login state. Every clickable view
 * registers this activity as its listener, and handleClick switches on the view id. Logout runs in
 * order: confirm dialog, loginOut on a new thread posting delSession, then on a response close()
 * clears local login data and finishes.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.test.EaseTestActivity;
import com.lorletia.iflashbuy.utils.FileUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.update.CheckUpdate;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;
import com.solvalio.library.utils.DialogHelp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 设置
 *
 */
public class SettingActivity extends BaseActivity {

	/**
	 * Assigned in createView and used for preference reads, login checks and navigation helpers.
	 */
	private Context context;
	private CheckBox cbAudio;
	private CheckBox cbShake;
	private CheckBox cbMessagePush;
	/**
	 * The two push checkboxes pair with the two push panels below; which panel is visible reflects
	 * the stored setting_push_dnd flag rather than a checkbox's own checked state.
	 */
	private CheckBox cbMessagePush2;
	private CheckBox cbMessageAudio;
	private CheckBox cbMessageShake;
	private CheckBox cbNightNoDisturb;
	private RelativeLayout llytMessagePush;
	private LinearLayout llytShowMessagePush;
	private TextView txtVersion;
	private Button btnSuggest;
	private Button btnUpdate;
	private Button btnAbout;
	private Button btnClearCache;
	private Button btnOutLogin;

	/**
	 * Shown only while a user is logged in, together with btnOutLogin.
	 */
	private LinearLayout llytLogin;

	@Override
	public View createView() {
		context = SettingActivity.this;
		return LayoutInflater.from(this).inflate(R.layout.activity_setting,
				null, false);
	}

	@Override
	public void initData() {
		setTitle("设置");

		initView();
		// Runs after initView, so llytLogin and btnOutLogin are already bound here.
		if (!(UserUtils.isLogin(context))) {
			llytLogin.setVisibility(View.GONE);
			btnOutLogin.setVisibility(View.GONE);
		} else {
			llytLogin.setVisibility(View.VISIBLE);
			btnOutLogin.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Every view must be bound before initCheck runs, because initCheck writes checked states and
	 * panel visibility into these fields.
	 */
	private void initView() {

		// 音频
		cbAudio = (CheckBox) findViewById(R.id.cb_audio);
		cbShake = (CheckBox) findViewById(R.id.cb_shake);
		cbMessagePush = (CheckBox) findViewById(R.id.cb_message_push);
		cbMessagePush2 = (CheckBox) findViewById(R.id.cb_message_push2);
		cbNightNoDisturb = (CheckBox) findViewById(R.id.cb_night_nodisturb);
		cbMessageAudio = (CheckBox) findViewById(R.id.cb_message_audio);
		cbMessageShake = (CheckBox) findViewById(R.id.cb_message_shake);

		cbAudio.setOnClickListener(this);
		cbShake.setOnClickListener(this);
		cbMessagePush.setOnClickListener(this);
		cbMessagePush2.setOnClickListener(this);
		cbNightNoDisturb.setOnClickListener(this);
		cbMessageAudio.setOnClickListener(this);
		cbMessageShake.setOnClickListener(this);

		llytMessagePush = (RelativeLayout) findViewById(R.id.llyt_message_push);
		llytShowMessagePush = (LinearLayout) findViewById(R.id.llyt_show_message_push);

		btnSuggest = (Button) findViewById(R.id.btn_suggest);
		btnSuggest.setOnClickListener(this);

		btnUpdate = (Button) findViewById(R.id.btn_update);
		btnUpdate.setOnClickListener(this);

		btnAbout = (Button) findViewById(R.id.btn_about);
		btnAbout.setOnClickListener(this);

		// 版本号
		txtVersion = (TextView) findViewById(R.id.txt_version);
		// Version label is the resource prefix plus the installed version name; onUpdateResult
		// later overwrites this text.
		txtVersion.setText(getString(R.string.version_name)
				+ SystemIntentUtils.getVersionName(this));

		// 清空缓存
		btnClearCache = (Button) findViewById(R.id.btn_clear_cache);
		btnClearCache.setOnClickListener(this);

		// 退出登陆
		btnOutLogin = (Button) findViewById(R.id.btn_out_login);
		btnOutLogin.setOnClickListener(this);

		llytLogin = (LinearLayout) findViewById(R.id.llyt_bottom_login);

		// Default panel state, immediately corrected by initCheck from the stored push flag.
		llytMessagePush.setVisibility(View.VISIBLE);
		llytShowMessagePush.setVisibility(View.GONE);

		initCheck();

		// The test button may be absent from the layout, so the null check keeps initView from
		// failing when it is missing.
		Button btn = (Button) findViewById(R.id.btn_test);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(SettingActivity.this,
							EaseTestActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Every key reads as false when never stored, so on a fresh install all boxes start unchecked
	 * and the push panel with cbMessagePush is shown.
	 */
	private void initCheck() {
		cbAudio.setChecked(SharedPreferencesUtils.getInstance(context)
				.getBoolean("setting_scanner_sound", false)); // 扫码声音（默认关闭）
		cbShake.setChecked(SharedPreferencesUtils.getInstance(context)
				.getBoolean("setting_scanner_vibrate", false));  // 扫码震动（默认关闭）

		// setting_push_dnd true shows the second panel with cbMessagePush2 forced checked; false
		// shows the first panel with cbMessagePush forced unchecked.
		if (SharedPreferencesUtils.getInstance(context).getBoolean(
				"setting_push_dnd", false)) {
			llytMessagePush.setVisibility(View.GONE);
			llytShowMessagePush.setVisibility(View.VISIBLE);

			cbMessagePush2.setChecked(true);
		} else {
			// 消息推送
			llytMessagePush.setVisibility(View.VISIBLE);
			llytShowMessagePush.setVisibility(View.GONE);

			cbMessagePush.setChecked(false);
		}
		cbNightNoDisturb.setChecked(SharedPreferencesUtils.getInstance(
				context).getBoolean("setting_msg_time", false));
		cbMessageAudio.setChecked(SharedPreferencesUtils.getInstance(
				context).getBoolean("setting_msg_sound", false));
		cbMessageShake.setChecked(SharedPreferencesUtils.getInstance(
				context).getBoolean("setting_msg_vibrate", false));
	}

	@Override
	protected void handleClick(View view) {
		// Checkboxes have already toggled by the time the click arrives, so isChecked() returns
		// the new value that gets stored.
		switch (view.getId()) {
		// 消息推送
		case R.id.cb_message_push:
			// Clicking the unchecked push box swaps to the other panel, resets this box to
			// unchecked for next time and stores true; cb_message_push2 is the exact reverse, so
			// repeated clicks alternate the two panels.
			llytMessagePush.setVisibility(View.GONE);
			llytShowMessagePush.setVisibility(View.VISIBLE);
			cbMessagePush.setChecked(false);
			SharedPreferencesUtils.getInstance(context).putBoolean(
					"setting_push_dnd", true);
			break;
		// 音频 扫码音频
		case R.id.cb_audio:
			SharedPreferencesUtils.getInstance(context).putBoolean(
					"setting_scanner_sound", cbAudio.isChecked());
			break;
		// 震动 扫码震动
		case R.id.cb_shake:
			SharedPreferencesUtils.getInstance(context).putBoolean(
					"setting_scanner_vibrate", cbShake.isChecked());
			break;

		case R.id.cb_message_push2:
			llytMessagePush.setVisibility(View.VISIBLE);
			llytShowMessagePush.setVisibility(View.GONE);
			// Forced back to checked so the panel looks the same whenever it is shown again.
			cbMessagePush2.setChecked(true);
			SharedPreferencesUtils.getInstance(context).putBoolean(
					"setting_push_dnd", false);
			break;
		case R.id.cb_night_nodisturb:
			SharedPreferencesUtils.getInstance(context).putBoolean(
					"setting_msg_time", cbNightNoDisturb.isChecked());
			break;
		case R.id.cb_message_audio:
			SharedPreferencesUtils.getInstance(context).putBoolean(
					"setting_msg_sound", cbMessageAudio.isChecked());
			break;
		case R.id.cb_message_shake:
			SharedPreferencesUtils.getInstance(context).putBoolean(
					"setting_msg_vibrate", cbMessageShake.isChecked());
			break;
		// 投诉建议
		case R.id.btn_suggest:
			IntentUtils.openSuggestionActivity(context);
			break;
		// 版本更新
		case R.id.btn_update:
			checkUpdate();
			break;
		// 关于IFlashBuy
		case R.id.btn_about:
			// The about page is the base server URL plus a fixed path, opened in the in-app
			// browser.
			IntentUtils.openItemBrowser(context, AppConstant.getBaseUrl()
					+ "/iflashbuy/about/about.html");
			break;
		// 清空缓存
		case R.id.btn_clear_cache:
			try {
				// Deletes the application's cache directory; any exception is caught and reported
				// with the failure toast instead of propagating.
				FileUtils.deleteFile(this.getApplicationContext().getCacheDir());
				Toast.makeText(this, R.string.clear_cache_success,
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, R.string.clear_cache_failed,
						Toast.LENGTH_SHORT).show();
			}
			break;
		// 退出登陆
		case R.id.btn_out_login:
			// Logout needs confirmation; nothing is cleared until the positive button is pressed.
			openDialog(this);
			break;
		default:
			break;
		}
	}

	protected void checkUpdate() {
		// With no network nothing happens here, so no progress dialog is left open waiting for a
		// result.
		if (NetworkState.isNetworkAvailable(this, true)) {
			showProgressIfHidden();
			// The check reports back through onUpdateResult, which dismisses the progress dialog
			// shown above.
			new CheckUpdate(this, handler).startUpdate(false);
		}
	}

	@Override
	protected void onUpdateResult(String newVerName) {
		dismissProgressDialog();
		if (!TextUtils.isEmpty(newVerName)) {
			txtVersion.setText("可升级至" + newVerName);
		} else {
			txtVersion.setText(R.string.msg_update_no_new_version);
		}
	}

	private void openDialog(Activity activity) {
		DialogHelp.showDialog(activity, activity.getResources().getString(
				R.string.login_exit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The request starts on a new thread and the dialog closes at once, without
				// waiting for the server.
				new Thread(new Runnable() {
					@Override
					public void run() {
						loginOut();
					}
				}).start();
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 退出登陆
	 */
	private void loginOut() {
		// Builds an authenticated request with method delSession and posts its JSON as the para
		// form field to the query form URL.
		RequestParam param = new RequestParam();
		param.setMethod("delSession");
		JSONObject jsonObject = RequestJSONObject.buildAuthJson(
				SettingActivity.this, param, false);
		Map<String, String> queryParams = new HashMap<>();
		queryParams.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(url).
				addParams("para", jsonObject.toString()).build().
				execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e,int id) {
						ToastUtils.showToast(SettingActivity.this,
								R.string.user_exit_failed);
					}

					@Override
					public void onResponse(String s,int id) {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						ToastUtils.showToast(SettingActivity.this,
								R.string.user_exit_success);
						EaseModule.INS.setChatLogin(false);

						// close() finishes the activity before the chat logout below, which still
						// runs afterwards.
						SettingActivity.this.close();

						// 退出聊天
						EaseModule.INS.logout(null);
					}
				});

	}

	/**
	 * Clears stored login data and logs out of chat synchronously before returning RESULT_OK and
	 * finishing, so the caller sees a logged-out state.
	 */
	private void close() {
		UserUtils.clearLoginData(SettingActivity.this);

        EaseModule.INS.logoutSync();

		setResult(RESULT_OK);

		finish();
	}
}
