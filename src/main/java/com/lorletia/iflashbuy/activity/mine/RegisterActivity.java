/*
 * Registers a new account from a phone number, a verification code and a password. Tapping the
 * countdown view checks the number and opens a `RegisterDialog` that shows an image code returned
 * through `onSuccess(String, ImgCodeData)`. The no-argument `onFailure()` closes that dialog and
 * starts the 60-second countdown, moving focus to the code field. The register button checks the
 * phone, code, password length and complexity, and the agreement checkbox, before calling the
 * login module. On success it logs an analytics event, saves the user, sets RESULT_OK and
 * finishes. `mRegisterDialog` is reset to null on every countdown tap and in `onStart`, so each
 * request builds a fresh dialog.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.ImgCodeInfo;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.GetRegisterVerifyCodeCallback;
import com.lorletia.iflashbuy.module.callback.user.RegisteCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.TimeCountDownTextView;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.iflashbuy.widget.dialog.RegisterDialog;
import com.lorletia.module.mashanghua.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity implements RegisteCallback, GetRegisterVerifyCodeCallback{

    private XEditText edt_username, edt_pwd,edt_register_code;
    private TimeCountDownTextView timeCount;
    private ImageView rbtnDisplay;
    private Button btn_login;
    private TextView btn_agreement,tv_login;
    private CheckBox btn_checked;

    private Context mContext;
    private String pendingPhone;
    /**
     * Holds the user from the last successful registration; it is assigned in
     * `onSuccess(UserInfo)`.
     */
    private UserInfo registeredUser;
    private RegisterDialog mRegisterDialog;
    private Item pendingItem;

    /**
     * True while the password is masked; flipped by the eye icon.
     */
    boolean isLook = true;

    @Override
    public void onFailure(String message) {
        // Hides progress and shows the message as a toast using `mContext`, which `initData` sets.
        dismissProgressDialog();
        ToastUtils.show(mContext, message);
    }

    @Override
    public void onClick(View v){
        // Clicks are handled here after the base handling runs, and `handleClick` stays empty.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.li_service:
                // `ACTION_DIAL` opens the dialer with the service number filled in, leaving the
                // user to place the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.txt_suggestion_hint_phone))));
                break;
            case R.id.btn_display_pwd:
                if (isLook) {
                    isLook = false;
                    rbtnDisplay.setImageResource(R.mipmap.password_avalib);
                    edt_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    rbtnDisplay.setImageResource(R.mipmap.password_unavalib);
                    edt_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isLook = true;
                }
                int pos = edt_pwd.getText().length();
                edt_pwd.setSelection(pos);//移动光标到最后
                break;
            case R.id.btn_agreement:
                IntentUtils.openItemBrowser(mContext, IPConfig.H5_URL + "/#/login/protocolApp");
                break;
            case R.id.btn_login:
                submitRegister();//注册
                break;
            case R.id.tv_login:
                // Finishing here takes this screen off the back stack once the login screen opens.
                IntentUtils.openLoginActivity(RegisterActivity.this);
                finish();
                break;
            case R.id.countdown:
                // Dropping the old dialog forces `showImageCodeDialog` to build a new one and show
                // progress for each tap.
                mRegisterDialog = null;
                showImageCodeDialog();
                break;
        }
    }

    /**
     * 注册
     */
    private void submitRegister() {
        // The 11-digit pattern is checked first, then each step stops at the first failure. The
        // steps are: code not empty, trimmed password 6 to 20 characters, complexity, agreement
        // checked. Only then is progress shown and the register call made.
        if (isTelephoneNo(edt_username.getText().toString())&&(edt_username.getText().length()==11)) {
            String code = edt_register_code.getText().toString().trim();//验证码
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(RegisterActivity.this, R.string.input_code_null);
                return;
            }
            // For example, a 21-character password fails this check even if it would pass the
            // complexity test.
            if (edt_pwd.getText().toString().trim().length() < 6 || edt_pwd.getText().toString().trim().length() > 20) {
                ToastUtils.show(RegisterActivity.this, R.string.edt_pwd_warn);
            } else {
                if (!CommonUtils.isComplexPassword(edt_pwd.getText().toString().trim())){
                    ToastUtils.show(RegisterActivity.this,"密码不能纯数字/大写字母/小写字母/非字母字符，请重新输入");
                 } else {
                    // The agreement checkbox is checked last, so a wrong password is reported
                    // before a missing agreement.
                    if (btn_checked.isChecked()) {
                    showProgressIfHidden();
                    // The phone, password and code are all trimmed before they are sent.
                    AppModule.INS.loginModule().register(RegisterActivity.this, edt_username.getText().toString().trim(), edt_pwd.getText().toString().trim(), edt_register_code.getText().toString().trim());
                    } else {
                        ToastUtils.show(mContext, R.string.hint_agreement);//用户协议未勾选开关
                    }
                }
            }
        } else {
            ToastUtils.show(RegisterActivity.this, R.string.edt_username);
        }
    }

    /**
     *注册获取验证码，弹窗
     */
    private void showImageCodeDialog() {
        // A new dialog is built, with progress shown, only when none exists. Otherwise the
        // existing dialog is just shown again if hidden.
        if (isTelephoneNo(edt_username.getText().toString())&&(edt_username.getText().length()==11)) {
            if (mRegisterDialog == null) {
                showProgressIfHidden();
                mRegisterDialog = new RegisterDialog(RegisterActivity.this, edt_username.getText().toString());
            }
            if (!mRegisterDialog.isShowing()) {
                mRegisterDialog.show();
            }
        } else {
            ToastUtils.show(RegisterActivity.this, R.string.edt_username);
        }
    }



    /**
     * 正则表达 手机号
     */
    private boolean isTelephoneNo(String phoneNub) {
        // Accepts exactly 11 digits whose first digit is 1–9. For example, "13912345678" passes
        // and "01234567890" fails.
        String validation = "^[1-9]\\d{10}$";
        Pattern p = Pattern.compile(validation);
        Matcher m = p.matcher(phoneNub);
        return m.matches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
        if (timeCount != null) {
            timeCount.setOnCountDownFinishListener(null);
        }
        // A dialog still on screen is cancelled here so it is not left attached to a destroyed
        // window.
        if (null != mRegisterDialog && mRegisterDialog.isShowing()) {
            mRegisterDialog.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
        // Reset on each start so that any dialog from before the activity was stopped is not
        // reused.
        mRegisterDialog = null;
    }

    @Override
    public void onSuccess(String url, ImgCodeInfo.ImgCodeData data) {
        dismissProgressDialog();
        // The image code goes to the dialog only if it is still showing. If the user closed it,
        // the result is dropped after the progress dialog is hidden.
        if (null != mRegisterDialog && mRegisterDialog.isShowing()) {
            mRegisterDialog.showAuthCodeResult(url, data);
        }
    }

    @Override
    public void onFailure() {
        dismissProgressDialog();
        // Closes the image-code dialog, then starts a 60 * 1000L = 60000 ms countdown that
        // disables the button. The finish listener in `initData` re-enables it.
        if (null != mRegisterDialog && mRegisterDialog.isShowing()) {
            mRegisterDialog.dismiss();
        }
        // The view changes are posted with `runOnUiThread`, so they run on the UI thread whichever
        // thread calls this method.
        runOnUiThread(() -> {
                timeCount.setCountDownTimes(60 * 1000L);
                timeCount.startCountDown();
                timeCount.setEnabled(false);
                edt_register_code.setFocusable(true);
                edt_register_code.setFocusableInTouchMode(true);
                edt_register_code.requestFocus();
        });
    }

    @Override
    public void onSuccess(UserInfo user) {
        // The analytics event carries the new user's id under the key "userid".
        Map<String, String> userid = new HashMap<>();
        userid.put("userid", user.getId());
        MobclickAgent.onEvent(this, "__register", userid);
        dismissProgressDialog();
        registeredUser = user;
        // The user info is saved with the flag true before the activity finishes.
        // `SGApplication.instance.setPushAlias()` then runs after the result is set.
        UserUtils.saveUserInfo(mContext, user, true);
        ToastUtils.show(RegisterActivity.this, "注册成功");
        setResult(RESULT_OK);
        SGApplication.instance.setPushAlias();
        finish();
    }

    @Override
    public View createView() {
       // `FLAG_SECURE` keeps the window, including the password field, out of screenshots and
       // recordings.
       getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
       return LayoutInflater.from(this).inflate(R.layout.activity_register, null, false);
    }

    @Override
    public void initData(){
        // `mContext` is set first because the click handlers and callbacks use it.
        this.mContext = this;
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.Register);
        edt_username = (XEditText) findViewById(R.id.edt_username);
        edt_pwd = (XEditText) findViewById(R.id.edt_pwd);
        edt_register_code = (XEditText) findViewById(R.id.edt_register_code);
        timeCount = (TimeCountDownTextView) findViewById(R.id.countdown);
        btn_checked = (CheckBox) findViewById(R.id.btn_checked);
        timeCount.setOnClickListener(this);
        rbtnDisplay = (ImageView) findViewById(R.id.btn_display_pwd);
        rbtnDisplay.setOnClickListener(this);
        btn_agreement = (TextView) findViewById(R.id.btn_agreement);
        btn_agreement.setOnClickListener(this);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        findViewById(R.id.li_service).setOnClickListener(this);
        // When the countdown ends, the view shows the send-again text and becomes clickable again;
        // the null check guards against a missing view.
        timeCount.setOnCountDownFinishListener(new TimeCountDownTextView.onCountDownFinishListener() {
            @Override
            public void onFinish() {
                if (null != timeCount) {
                    timeCount.setText(R.string.again_send);
                    timeCount.setEnabled(true);
                }
            }
        });
        edt_pwd.setOnTextChangeListener(new XEditText.OnTextChangeListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon is visible only while the password field holds text, so it hides
                // again once the field is cleared.
                if (!TextUtils.isEmpty(edt_pwd.getText().toString())) {
                    rbtnDisplay.setVisibility(View.VISIBLE);
                } else {
                    rbtnDisplay.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            dismissProgressDialog();
        } else {
            reloadData(R.string.Loading_Register);
        }
        btn_login.setEnabled(isLoading);
        edt_pwd.setEnabled(isLoading);
        edt_username.setEnabled(isLoading);
    }

    @Override
    protected void handleClick(View view) {
    }
}
