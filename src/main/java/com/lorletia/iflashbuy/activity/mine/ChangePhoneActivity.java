/*
 * Lets the user start changing the account phone number by proving control of the current one. The
 * current number arrives as an intent extra and is shown masked. A code is requested for it
 * through the login module, with this activity as the callback, and onSuccess then starts a
 * 60-second resend countdown. Submitting sends a step-1 reset request. Its error callback, like
 * onFailure with a message equal to the old number, opens the bind screen for the new number. The
 * activity observes NotificationCenter from onStart until onDestroy.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.module.callback.user.BindPhoneCallback;
import com.lorletia.iflashbuy.module.callback.user.GetForgetPswVerifyCodeCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.TimeCountDownTextView;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements GetForgetPswVerifyCodeCallback, BindPhoneCallback {

    /**
     * Intent extra key for the current phone number; ChangePhoneBindActivity reads its extra with
     * the same key.
     */
    public static final String EXTRA_PHONE_KEY = "CHANGE_PHONE";

    /**
     * Current number taken from the intent. It is used for display, for the code request and for
     * the reset request, and sendVerifyCode calls trim on it, so it must not be null.
     */
    private String oldPhone;
    private TextView currentPhoneText;
    private ImageButton goBackButton;
    private XEditText verifyCodeInput;
    private TimeCountDownTextView countDownView;
    private Button submitButton;

    @Override
    protected void handleClick(View v) {
    }

    /**
     * Exception path shared by both callback interfaces: it hides the progress dialog so the
     * screen is not left blocked, then shows the message.
     */
    @Override
    public void onException(String message) {
        dismissProgressDialog();
        ToastUtils.showToast(this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a child screen started with request code 10021 returns RESULT_OK, this screen
        // passes RESULT_OK on to its own caller and closes.
        if (requestCode == 10021 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }


    private void setLoading(boolean loading) {
        if (loading)
            dismissProgressDialog();
        else
            reloadData(R.string.Loading_Bind);
        submitButton.setEnabled(loading);
    }

    @Override
    public void onBackPressed() {
        // On Lollipop and later, finishAfterTransition runs the exit transition; finish is then
        // called on every version.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // The countdown view doubles as the send-code button, btn_login submits the code, and the
        // back arrow closes without setting a result.
        switch (v.getId()) {
            case R.id.countdown:
                sendVerifyCode();
                break;
            case R.id.btn_login:
                submitCode();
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
        // Clearing the finish listener stops the countdown from calling back into this activity
        // after it is destroyed.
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
    public void initData() {

        setLayoutMinHeight(this, R.id.ll_status);
        setTitleText("更换手机号");
        oldPhone = getIntent().getStringExtra(EXTRA_PHONE_KEY);
        currentPhoneText = (TextView) findViewById(R.id.tv_cur_phone);
        verifyCodeInput = (XEditText) findViewById(R.id.edt_register_code);
        goBackButton = (ImageButton) findViewById(R.id.imgbtn_goback);
        countDownView = (TimeCountDownTextView) findViewById(R.id.countdown);
        countDownView.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_login);
        submitButton.setOnClickListener(this);
        // When the countdown ends, the view turns back into an enabled resend button.
        countDownView.setOnCountDownFinishListener(new TimeCountDownTextView.onCountDownFinishListener() {
            @Override
            public void onFinish() {
                if (countDownView != null) {
                    countDownView.setText(R.string.again_send);
                    countDownView.setEnabled(true);
                }
            }
        });
        currentPhoneText.setText("现有手机号：" + CommonUtils.maskPhoneNumber(oldPhone));
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_change_phone, null, false);
    }

    /**
     * Code request succeeded: a 60000 ms (60 s) countdown starts and the view is disabled, so no
     * second code can be requested until it ends. Focus then moves to the code field.
     */
    @Override
    public void onSuccess() {
        dismissProgressDialog();
        countDownView.setCountDownTimes(60000);
        countDownView.startCountDown();
        countDownView.setEnabled(false);
        verifyCodeInput.setFocusable(true);
        verifyCodeInput.setFocusableInTouchMode(true);
        verifyCodeInput.requestFocus();
    }

    @Override
    public void onSuccess(UserInfo userInfo) {

    }

    @Override
    public void onVerifyCodeError(String msg) {
        dismissProgressDialog();
        ToastUtils.showToast(this, msg);
    }

    /**
     * A failure whose message equals the old number is handled by opening the bind screen with
     * that message. Any other failure only hides the dialog.
     */
    @Override
    public void onFailure(String msg) {
        dismissProgressDialog();
        if (TextUtils.equals(msg, oldPhone)) {
            IntentUtils.openChangePhoneBindActivity(ChangePhoneActivity.this, msg);
        }
    }

    /**
     * Step 1 of the reset. The trimmed code must be non-empty; then memberId, process "1", the old
     * number and the code are posted. On success the server message is shown and the user stays
     * here. On error the bind screen opens with the old number and this screen closes.
     */
    private void submitCode() {
        String phoneCode = verifyCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showToastRes(this, R.string.input_code_null);
            return;
        }
        showProgressIfHidden();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("memberId", UserUtils.getUserId(this));
        paramMap.put("process", "1");
        paramMap.put("oldMobile", oldPhone);
        paramMap.put("valiCode", phoneCode);
        AppModule.INS.loginModule().resetAccountMobile(this, paramMap, new SaveAddressCallback() {
            @Override
            public void onSuccess2(String msg) {
                dismissProgressDialog();
                ToastUtils.showToast(ChangePhoneActivity.this, msg);
            }

            @Override
            public void onError2(String ex) {
                dismissProgressDialog();
                IntentUtils.openChangePhoneBindActivity(ChangePhoneActivity.this, oldPhone);
                finish();
            }
        });
    }

    private void sendVerifyCode() {
        showProgressIfHidden();
        // Requests a code for the current number with type 3. The progress dialog is hidden again
        // by onSuccess, onVerifyCodeError or onException.
        AppModule.INS.loginModule().requestForgetPswVerifyCode(this, oldPhone.trim(), 3);
    }

}
