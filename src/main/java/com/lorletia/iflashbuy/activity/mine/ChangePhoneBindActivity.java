/*
 * Second step of changing the account phone number: the user enters a new number, requests a
 * verification code for it, and submits that code together with the old number from the intent.
 * Before either request, the new number is checked against an 11-digit pattern. Submitting sends a
 * step-2 reset request through the login module. Both its error callback and onSuccess(UserInfo)
 * set RESULT_OK and close the screen. As in the first step, the activity observes
 * NotificationCenter from onStart until onDestroy.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.user.BindPhoneCallback;
import com.lorletia.iflashbuy.module.callback.user.GetForgetPswVerifyCodeCallback;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.TimeCountDownTextView;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ChangePhoneBindActivity extends BaseActivity implements GetForgetPswVerifyCodeCallback, BindPhoneCallback {

    private XEditText newPhoneInput;
    private XEditText codeInput;
    private Button submitButton;

    private String oldPhone;
    private String newPhone;
    private TimeCountDownTextView countDownView;
    private ImageButton goBackButton;


    private Context context;

    private RequestParam requestParam = null;
    private JSONObject responseJson = null;
    private Item item;
    private UserInfo userInfo;
    private String cachedToken;
    private String cachedPhone;
    private String cachedCode;
    private int retryCount = 0;


    @Override
    public void onSuccess(UserInfo info) {
        dismissProgressDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void handleClick(View v) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child screen started with request code 10019 returns RESULT_OK, the same result
        // is passed up and this screen closes.
        if (requestCode == 10019 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void submitBind() {
        // The new number is not trimmed, so leading or trailing spaces make it fail the pattern
        // check below.
        newPhone = newPhoneInput.getText().toString();

        // For example, "13912345678" passes. "1391234567", with only 10 digits, shows the
        // invalid-username toast and stops.
        if (!isValidPhone(newPhone) || newPhone.length() < 11) {
            ToastUtils.showToastRes(this, R.string.edt_username);
            return;
        }
        String phoneCode = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showToastRes(this, R.string.input_code_null);
            return;
        }
        // Posts memberId, process "2", the old and new numbers, and the code. Only process and
        // newMobile differ from the step-1 request in ChangePhoneActivity.
        showProgressIfHidden();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("memberId", UserUtils.getUserId(this));
        paramMap.put("process", "2");
        paramMap.put("oldMobile", oldPhone);
        paramMap.put("newMobile", newPhone);
        paramMap.put("valiCode", phoneCode);
        AppModule.INS.loginModule().resetAccountMobile(this, paramMap, new SaveAddressCallback() {
            @Override
            public void onSuccess2(String msg) {
                dismissProgressDialog();
                ToastUtils.showToast(ChangePhoneBindActivity.this, msg);
            }

            @Override
            public void onError2(String ex) {
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onException(String message) {
        dismissProgressDialog();
        ToastUtils.showToast(this, message);
    }

    /**
     * Requests a code for the new number, using type 4 instead of the type 3 used for the old
     * number. The same validation as submitBind runs first, so no request goes out for a malformed
     * number.
     */
    private void sendNewPhoneCode() {
        newPhone = newPhoneInput.getText().toString();
        if (!isValidPhone(newPhone) || newPhone.length() < 11) {
            ToastUtils.showToastRes(this, R.string.edt_username);
            return;
        }
        showProgressIfHidden();
        AppModule.INS.loginModule().requestForgetPswVerifyCode(this, newPhone.trim(), 4);
    }

    /**
     * Matches exactly 11 digits whose first digit is 1 to 9. "13912345678" matches, while
     * "03912345678" (leading zero) and "139-1234567" do not. The pattern is compiled again on
     * every call.
     */
    private boolean isValidPhone(String phone) {
        Pattern pattern = Pattern.compile("^[1-9]\\d{10}$");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }

    private void setLoading(boolean loading) {
        if (loading)
            dismissProgressDialog();
        else
            reloadData(R.string.Loading_Bind);
        submitButton.setEnabled(loading);
        newPhoneInput.setEnabled(loading);
    }

    /**
     * Stores the chat credentials in EaseModule, then runs registerJudgeAndLogin on a new thread
     * so that the work stays off the UI thread.
     */
    private void loginChatAccount(String username, String pswd) {
        EaseModule.INS.setChatLogin(username, pswd);
        new Thread(() -> EaseModule.INS.registerJudgeAndLogin()).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On Lollipop and later, finishAfterTransition runs the exit transition; finish is then
        // called on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The countdown view acts as the send-code button for the new number, btn_login submits
        // the bind, and the back arrow closes without a result.
        switch (v.getId()) {
            case R.id.countdown:
                sendNewPhoneCode();
                break;
            case R.id.btn_login:
                submitBind();
                break;
            case R.id.imgbtn_goback:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
        // Removing the finish listener keeps the countdown from reaching this activity after it is
        // destroyed.
        if (countDownView != null)
            countDownView.setOnCountDownFinishListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onSuccess() {
        dismissProgressDialog();
        countDownView.setCountDownTimes(60000);
        countDownView.startCountDown();
        countDownView.setEnabled(false);
        codeInput.setFocusable(true);
        codeInput.setFocusableInTouchMode(true);
        codeInput.requestFocus();
    }

    @Override
    public void initData() {
        context = this;
        setTitleText("更换手机号");
        setLayoutMinHeight(this, R.id.ll_status);

        // Uses ChangePhoneActivity's extra key, so this screen reads the number under the same key
        // as the first step.
        oldPhone = getIntent().getStringExtra(ChangePhoneActivity.EXTRA_PHONE_KEY);

        newPhoneInput = (XEditText) findViewById(R.id.edt_username);
        codeInput = (XEditText) findViewById(R.id.edt_register_code);
        goBackButton = (ImageButton) findViewById(R.id.imgbtn_goback);
        countDownView = (TimeCountDownTextView) findViewById(R.id.countdown);
        countDownView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_login);
        submitButton.setOnClickListener(this);
        // At the end of the countdown, the view shows the resend text and accepts clicks again.
        countDownView.setOnCountDownFinishListener(() -> {
            if (countDownView != null) {
                countDownView.setText(R.string.again_send);
                countDownView.setEnabled(true);
            }
        });
    }


    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_change_phone_bind, null, false);
    }

    @Override
    public void onVerifyCodeError(String msg) {
        dismissProgressDialog();
        ToastUtils.showToast(this, msg);
    }

    @Override
    public void onFailure(String msg) {
        dismissProgressDialog();
    }

}
