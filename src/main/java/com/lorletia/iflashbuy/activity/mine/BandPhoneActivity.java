/*
 * Lets a user coming from a third-party login bind a phone number. A valid number first gets an
 * SMS code and a 60-second resend countdown, then the number and code are submitted with the
 * intent's login data. On success the user data and credentials are stored, the push alias is set,
 * the chat login runs on a background thread and RESULT_OK is returned. A failure whose message
 * equals the entered number moves on to the password screen with the same login data.
 * NotificationCenter registration happens in onStart and removal in onDestroy.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.BindPhoneCallback;
import com.lorletia.iflashbuy.module.callback.user.GetForgetPswVerifyCodeCallback;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.utils.storage.MSFStorageUtil;
import com.lorletia.iflashbuy.widget.TimeCountDownTextView;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Binds a phone number to a third-party login whose openid, loginType, accessToken and
 * authConsumerKey come from the intent. Verify-code results come through onSuccess() and
 * onVerifyCodeError; bind results come through onSuccess(UserInfo), onFailure and onException.
 */
public class BandPhoneActivity extends BaseActivity implements
		GetForgetPswVerifyCodeCallback, BindPhoneCallback {

	/**
	 * MSFStorageUtil key under which the bound number is saved after a successful bind.
	 */
	private static final String MOBILE_KEY = "UserMobile";
	private RequestParam requestParam = null;

	private JSONObject jsonParams = null;

	private ImageButton backButton;

	private TimeCountDownTextView countDownView;
	private XEditText phoneEdit, codeEdit;
	private Button submitButton;
	private UserInfo userInfo;
	private Item item;
	private String phone;
	private int retryCount = 0;
	private String receiptExtra;
	private String orderListExtra;

	private String openId, loginType;
	private String accessToken;
	private String authConsumerKey;
	private Context context;

	private String pendingMessage;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, then the ids this screen handles.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.imgbtn_goback:
			finish();
			break;
		case R.id.btn_login:
			submitBind();
			break;
		case R.id.countdown:
			requestVerifyCode();
			break;
		default:
			break;
		}
	}

	private void submitBind() {
		// The raw field text is validated without trimming, so surrounding spaces make the number
		// fail.
		phone = phoneEdit.getText().toString();
		// Passing requires a regex match, which already fixes the length at 11 digits.
		if (isValidPhone(phone) && phone.length() >= PHONE_LENGTH) {
			String code = codeEdit.getText().toString().trim();
			// An empty code stops here, before any progress dialog is shown.
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showRes(this, R.string.input_code_null);
				return;
			}
			showProgressIfHidden();
			AppModule.INS.loginModule().bindPhoneThirdParty(this, phone, code, loginType, openId,
					accessToken, authConsumerKey);
		} else {
			ToastUtils.showRes(this, R.string.edt_username);
		}

	}

	private void requestVerifyCode() {
		phone = phoneEdit.getText().toString();
		if (isValidPhone(phone) && phone.length() >= PHONE_LENGTH) {
			showProgressIfHidden();
			// The number is trimmed before sending; after a regex match trimming leaves it
			// unchanged.
			AppModule.INS.loginModule().requestForgetPswVerifyCode(this, phone.trim(), 0);

		} else {
			ToastUtils.showRes(this, R.string.edt_username);
		}
	}

	/**
	 * Accepts exactly 11 digits whose first digit is 1 to 9: "12345678901" matches, while
	 * "02345678901" and any 12-digit input do not.
	 */
	private boolean isValidPhone(String phoneNumber) {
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
		phoneEdit.setEnabled(enabled);
	}

	private void loginChat(final String userName, final String password) {
		// The chat credentials are set on the calling thread before the new thread starts, and
		// only the register-and-login call runs off the UI thread.
		EaseModule.INS.setChatLogin(userName, password);
		new Thread(new Runnable() {
			public void run() {
				EaseModule.INS.registerJudgeAndLogin();
			}
		}).start();
	}

	@Override
	public void onException(String key) {
		dismissProgressDialog();
		// The key itself is shown to the user as the toast text.
		ToastUtils.show(this, key);
	}

	private static final int PHONE_LENGTH = 11;

	@Override
	public void onSuccess(UserInfo userInfo) {
		MSFStorageUtil.getDefault().putBoolean("isCloseNewUserDialog", true);
		dismissProgressDialog();
		// A loginType of "1" is stored as wechat; any other value, null included, is stored as qq.
		UserUtils.setUserPlatform(context,
				"1".equals(loginType) ? "wechat"
						: "qq");
		UserUtils.saveUserInfo(context, userInfo, true);
		String savedLoginPassword = userInfo.getLoginPwd();
		// Saves the number taken at submit together with the login password carried in the
		// returned UserInfo.
		UserUtils.saveLoginCredentials(context, phone,
				savedLoginPassword);
		SGApplication.instance.setPushAlias();
		// Read from the field again; it matches phone unless the field changed after submit.
		MSFStorageUtil.getDefault().putString(MOBILE_KEY, phoneEdit.getText().toString());
		loginChat(userInfo.getChatAccount(), userInfo.getChatPwd());
		setResult(Activity.RESULT_OK);
		finish();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 10019 with RESULT_OK is passed on as RESULT_OK, and this screen closes too.
		if (requestCode == 10019 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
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
		NotificationCenter.INSTANCE.removeObserver(this);
		if (countDownView != null) {
			// Clears the countdown listener so its onFinish no longer touches the view after
			// destruction.
			countDownView.setOnCountDownFinishListener(null);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		NotificationCenter.INSTANCE.addObserver(this);
	}

	@Override
	public void onSuccess() {
		dismissProgressDialog();
		// Starts a 60000 ms countdown and disables the view; the finish listener set in initData
		// re-enables it with the resend text.
		countDownView.setCountDownTimes(60000L);
		countDownView.startCountDown();
		countDownView.setEnabled(false);
		// Lets the code field take focus and moves focus there so the received code can be typed.
		codeEdit.setFocusable(true);
		codeEdit.setFocusableInTouchMode(true);
		codeEdit.requestFocus();
	}

	@Override
	public void onVerifyCodeError(String errorMsg) {
		dismissProgressDialog();
		ToastUtils.show(this, errorMsg);
	}

	@Override
	public void onFailure(String errorMsg) {
		// A failure message other than the entered number only closes the progress, with no toast.
		dismissProgressDialog();
		// the phone is already registered: continue on the password page
		if (TextUtils.equals(errorMsg, phone)) {
			IntentUtils.openBandPhonePasswordActivity(this, phone, openId, loginType, accessToken, authConsumerKey);
		}
	}

	@Override
	protected void handleClick(View view) {

	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_band_phone, null, false);
	}

	@Override
	public void initData() {
		// Set first because the success handler passes it to UserUtils.
		context = this;
		setLayoutMinHeight(this, R.id.ll_status);
		setTitle(R.string.bindPhone);
		// Missing extras leave these null; they are forwarded as they are to the bind request and
		// the password screen.
		openId = getIntent().getStringExtra("openid");
		loginType = getIntent().getStringExtra("loginType");
		accessToken = getIntent().getStringExtra("accessToken");
		authConsumerKey = getIntent().getStringExtra("authConsumerKey");

		phoneEdit = (XEditText) findViewById(R.id.edt_username);
		codeEdit = (XEditText) findViewById(R.id.edt_register_code);
		backButton = (ImageButton) findViewById(R.id.imgbtn_goback);
		countDownView = (TimeCountDownTextView) findViewById(R.id.countdown);
		countDownView.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_login);
		submitButton.setOnClickListener(this);
		countDownView
				.setOnCountDownFinishListener(new TimeCountDownTextView.onCountDownFinishListener() {
					@Override
					public void onFinish() {
						// Restores the resend label and makes the view clickable again for a new
						// code request.
						if (countDownView != null) {
							countDownView.setText(R.string.again_send);
							countDownView.setEnabled(true);
						}
					}
				});
	}

}
