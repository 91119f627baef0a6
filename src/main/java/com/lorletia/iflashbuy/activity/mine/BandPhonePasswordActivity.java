/*
 * Sets a login password for a phone number handed over from the bind screen, together with the
 * same third-party login extras from the intent. Two eye icons switch each password field between
 * masked and plain text. Submitting checks the length, equality and complexity of the trimmed
 * entries, then calls bindNewUserThirdParty with this activity as the callback. On success the
 * platform, user data and credentials are stored, the push alias is set, chat login starts in the
 * background and RESULT_OK is returned; on failure the message is toasted.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.BindPhonePasswordCallback;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class BandPhonePasswordActivity extends BaseActivity implements
		BindPhonePasswordCallback {

	private RequestParam requestParam = null;

	private JSONObject jsonParams = null;

	private ImageButton backButton;

	private XEditText newPwdEdit, confirmPwdEdit;
	private ImageView showPwdIcon;
	private ImageView showConfirmPwdIcon;
	private Button submitButton;
	private UserInfo userInfo;
	private Item item;
	private String phone;
	private int retryCount = 0;
	private String receiptExtra;
	private String orderListExtra;
	private String pendingExtra;

	private String openId, loginType;
	private String accessToken;
	private String authConsumerKey;
	private Context context;
	/**
	 * true means the field currently masks its text; each click on the icon flips it.
	 */
	private boolean showPwdFlag = true;
	private boolean showConfirmPwdFlag = true;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgbtn_goback:
			finish();
			break;
		case R.id.iv_display_new_pwd0:
			// Starting from true, a click shows plain text with the password_avalib icon and sets
			// the flag to false; the next click masks the text again and sets it back to true.
			if (showPwdFlag) {
				showPwdFlag = !showPwdFlag;
				showPwdIcon.setImageResource(R.mipmap.password_avalib);
				newPwdEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				showPwdIcon.setImageResource(R.mipmap.password_unavalib);
				newPwdEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				showPwdFlag = !showPwdFlag;

			}
			// Puts the cursor back at the end of the text after the transformation method changes.
			newPwdEdit.setSelection(newPwdEdit.getText().length());
			break;
		case R.id.iv_display_new_pwd1:
			if (showConfirmPwdFlag) {
				showConfirmPwdFlag = !showConfirmPwdFlag;
				showConfirmPwdIcon.setImageResource(R.mipmap.password_avalib);
				confirmPwdEdit
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				showConfirmPwdIcon.setImageResource(R.mipmap.password_unavalib);
				confirmPwdEdit
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				showConfirmPwdFlag = !showConfirmPwdFlag;
			}
			confirmPwdEdit.setSelection(confirmPwdEdit.getText().length());
			
			
			break;

		case R.id.btn_login:
			submitNewPassword();
			break;

		default:
			break;
		}
	}

	private void submitNewPassword() {
		// The trimmed length must be 6 to 20 inclusive: 5 characters fail, 6 and 20 pass, 21 fail.
		if (newPwdEdit.getText().toString().trim().length() < 6
				|| newPwdEdit.getText().toString().trim().length() > 20) {
			ToastUtils.showRes(this, R.string.edt_pwd_warn);
		} else {
			// Both entries are trimmed before comparing, so "abc123 " and "abc123" count as equal.
			if (!newPwdEdit.getText().toString().trim()
					.equals(confirmPwdEdit.getText().toString().trim())) {
				ToastUtils.show(this, "新密码不一致，请重新输入");
			} else {
				// The last check is left to CommonUtils.isComplexPassword; only a password that
				// passes it is sent.
				if (!CommonUtils.isComplexPassword(newPwdEdit.getText()
						.toString().trim())) {
					ToastUtils
							.show(this,
									"密码不能纯数字/大写字母/小写字母/非字母字符，请重新输入");
				} else {
					String newPwd = newPwdEdit.getText().toString().trim();
					// phone is the number from the "phone" extra, not typed on this screen; no
					// progress dialog is shown before this call.
					AppModule.INS.loginModule().bindNewUserThirdParty(this, phone, newPwd, loginType,
							openId, accessToken, authConsumerKey);

				}

			}
		}
	}

	private boolean isValidPhone(String phoneNumber) {
		// Same rule as on the bind screen: 11 digits, the first from 1 to 9.
		String regExp = "^[1-9]\\d{10}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	private void setInputsEnabled(boolean enabled) {
		// Disabling shows the Loading_Bind progress; enabling dismisses it.
		if (enabled)
			dismissProgressDialog();
		else
			reloadData(R.string.Loading_Bind);
		submitButton.setEnabled(enabled);
	}

	private void loginChat(final String userName, final String password) {
		EaseModule.INS.setChatLogin(userName, password);
		// The credentials are set on the calling thread; only registerJudgeAndLogin runs on the
		// new thread.
		new Thread(new Runnable() {
			public void run() {
				EaseModule.INS.registerJudgeAndLogin();
			}
		}).start();
	}

	@Override
	public void onFailure(String errorMsg) {
		dismissProgressDialog();
		ToastUtils.show(this, errorMsg);
	}

	@Override
	public void onSuccess(UserInfo userInfo) {
		dismissProgressDialog();
		// A loginType of "1" is stored as wechat and any other value as qq.
		UserUtils.setUserPlatform(context,
				"1".equals(loginType) ? "wechat"
						: "qq");
		UserUtils.saveUserInfo(context, userInfo, true);
		String savedLoginPassword = userInfo.getLoginPwd();
		// Saves the intent's number with the login password carried in the returned UserInfo.
		UserUtils.saveLoginCredentials(context, phone,
				savedLoginPassword);
		SGApplication.instance.setPushAlias();
		loginChat(userInfo.getChatAccount(), userInfo.getChatPwd());
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// On API 21 and above the exit transition is started before finish.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			finishAfterTransition();
		}
		finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addObserver in onStart.
		NotificationCenter.INSTANCE.removeObserver(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		NotificationCenter.INSTANCE.addObserver(this);
	}

	@Override
	protected void handleClick(View view) {

	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_band_phone_password, null, false);
	}

	@Override
	public void initData() {
		context = this;
		setLayoutMinHeight(this, R.id.ll_status);
		setTitleText("设置登录密码");
		// Extras absent from the intent stay null and are passed as they are to
		// bindNewUserThirdParty.
		phone = getIntent().getStringExtra("phone");
		openId = getIntent().getStringExtra("openid");
		loginType = getIntent().getStringExtra("loginType");
		accessToken = getIntent().getStringExtra("accessToken");
		authConsumerKey = getIntent().getStringExtra("authConsumerKey");

		backButton = (ImageButton) findViewById(R.id.imgbtn_goback);
		newPwdEdit = (XEditText) findViewById(R.id.edt_new_pwd0);
		confirmPwdEdit = (XEditText) findViewById(R.id.edt_new_pwd1);
		showPwdIcon = (ImageView) findViewById(R.id.iv_display_new_pwd0);
		showPwdIcon.setOnClickListener(this);
		showConfirmPwdIcon = (ImageView) findViewById(R.id.iv_display_new_pwd1);
		showConfirmPwdIcon.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_login);
		submitButton.setOnClickListener(this);

	}

}
