/*
 * Lets a user who has forgotten their password set a new one using a verification code requested
 * for their phone number. Tapping the code button checks the number and asks the login module for
 * a code. When that succeeds, `onSuccess()` starts a 60-second countdown that keeps the button
 * disabled until the finish listener re-enables it. The confirm button checks the phone, the code
 * and the two new passwords, then submits them with the code. On success the credentials are
 * stored, chat login starts on a background thread, the home screen opens and the activity
 * finishes.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.ChangePwdCallback;
import com.lorletia.iflashbuy.module.callback.user.GetForgetPswVerifyCodeCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.TimeCountDownTextView;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity implements GetForgetPswVerifyCodeCallback, ChangePwdCallback{
    //密码是否处于隐藏状态，点击后切换
    private boolean isLookOne=true;
    /**
     * Hidden-state flag for the confirm-password field, flipped by its eye icon. True means the
     * text is masked, and it starts masked.
     */
    private boolean isLookTwo=true;
    private Context mContext;
    private XEditText edt_username,edt_vertify_code,edt_new_pwd0,edt_new_pwd1;
    private TimeCountDownTextView timeCount;
    private Button btn_sure;
    private String pendingPhone="",pendingCode ="";
    private ImageView iv_display_new_pwd0,iv_display_new_pwd1;


    @Override
    public void onSuccess() {
        dismissProgressDialog();
        timeCount.setCountDownTimes(60 * 1000L);
        timeCount.startCountDown();
        timeCount.setEnabled(false);
        edt_vertify_code.setFocusable(true);
        edt_vertify_code.setFocusableInTouchMode(true);
        edt_vertify_code.requestFocus();
    }

    @Override
    public void onFailure(String message) {
        dismissProgressDialog();
        ToastUtils.show(this, message);
    }

    @Override
    public void initData() {
        setLayoutMinHeight(this,R.id.ll_status);
        setTitle(R.string.title_find_password);
        edt_username= (XEditText) findViewById(R.id.edt_username);
        edt_vertify_code= (XEditText) findViewById(R.id.edt_vertify_code);
        edt_new_pwd0= (XEditText) findViewById(R.id.edt_new_pwd0);
        edt_new_pwd1= (XEditText) findViewById(R.id.edt_new_pwd1);
        iv_display_new_pwd0= (ImageView) findViewById(R.id.iv_display_new_pwd0);
        iv_display_new_pwd0.setOnClickListener(this);
        iv_display_new_pwd1= (ImageView) findViewById(R.id.iv_display_new_pwd1);
        iv_display_new_pwd1.setOnClickListener(this);
        btn_sure= (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        timeCount= (TimeCountDownTextView) findViewById(R.id.btn_get_vertify_code);
        timeCount.setOnClickListener(this);
        // When the countdown ends, the button shows the send-again text and becomes tappable
        // again. `onDestroy` clears this listener so it no longer runs after the activity is gone.
        timeCount.setOnCountDownFinishListener(new TimeCountDownTextView.onCountDownFinishListener() {
            @Override
            public void onFinish() {
                if (null != timeCount) {
                    timeCount.setText(R.string.again_send);
                    timeCount.setEnabled(true);
                }
            }
        });
    }

    @Override
    public View createView() {
        // `mContext` is set here, before any callback can run, because `onSuccess(UserInfo)`
        // passes it to `UserUtils`.
        this.mContext = this;
        // `FLAG_SECURE` keeps this window's content, including typed passwords, out of screenshots
        // and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return LayoutInflater.from(this).inflate(R.layout.activity_forget_password, null, false);
    }

    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_vertify_code:
                getVertifyCode();
                break;
            case R.id.btn_sure:
                changePsw();
                break;
            case R.id.iv_display_new_pwd0:
                // The eye icon flips between showing plain text and masking. The first tap reveals
                // the password, since `isLookOne` starts true, and the icon image always reflects
                // the new state.
                if (isLookOne) {
                    isLookOne = false;
                    iv_display_new_pwd0.setImageResource(R.mipmap.password_avalib);
                    edt_new_pwd0.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_display_new_pwd0.setImageResource(R.mipmap.password_unavalib);
                    edt_new_pwd0.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isLookOne = true;
                }
                // Changing the transformation method redraws the text, so the cursor is put back
                // after the last character.
                int pos0 = edt_new_pwd0.getText().length();
                edt_new_pwd0.setSelection(pos0);//移动光标到最后
                break;
            case R.id.iv_display_new_pwd1:
                if (isLookTwo) {
                    isLookTwo = false;
                    iv_display_new_pwd1.setImageResource(R.mipmap.password_avalib);
                    edt_new_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_display_new_pwd1.setImageResource(R.mipmap.password_unavalib);
                    edt_new_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isLookTwo = true;
                }
                int pos1 = edt_new_pwd1.getText().length();
                edt_new_pwd1.setSelection(pos1);//移动光标到最后
                break;
        }
    }

    /**
     * 修改登录密码
     */
    private void changePsw() {
        // The number must match `isTelephoneNo`, which already demands exactly 11 digits, so the
        // length test never rejects a number that passed the pattern. Checks then run in order:
        // code present, password length, both entries equal, complexity. Only the first failing
        // check shows a toast.
        if (isTelephoneNo(edt_username.getText().toString())&&(edt_username.getText().length()==11)) {
            String code = edt_vertify_code.getText().toString().trim();//验证码
            if (TextUtils.isEmpty(code)) {
                ToastUtils.show(this, R.string.input_code_null);
                return;
            }

                // Length is counted after trimming, inclusive 6 to 20. For example, " abc12 "
                // trims to "abc12", which has 5 characters and is rejected.
                if (edt_new_pwd0.getText().toString().trim().length() < 6 || edt_new_pwd0.getText().toString().trim().length() > 20) {
                    ToastUtils.show(this, R.string.edt_pwd_warn);
                } else {
                    // Both entries are trimmed before comparing, so "Abc123 " and "Abc123" count
                    // as equal.
                    if (!edt_new_pwd0.getText().toString().trim().equals(edt_new_pwd1.getText().toString().trim())) {
                        ToastUtils.show(this, "新密码不一致，请重新输入");
                    }else {
                        if (!CommonUtils.isComplexPassword(edt_new_pwd0.getText().toString().trim())){
                            ToastUtils.show(this,"密码不能纯数字/大写字母/小写字母/非字母字符，请重新输入");
                        }else {
                            // The phone text goes untrimmed, which is harmless because the pattern
                            // already rejected any surrounding spaces. The trimmed new password is
                            // the one sent.
                            AppModule.INS.loginModule().changePassword(ForgetPasswordActivity.this, edt_username.getText().toString(), edt_new_pwd0.getText().toString().trim(),
                                    code,"Y");//"N"代表用原密码修改，"Y"代表用验证码修改
                        }

            }
        }
        } else {
            ToastUtils.show(this, R.string.edt_username);
        }
    }



    /**
     * 获取验证码
     */
    private void getVertifyCode() {
        // Uses the same phone check as `changePsw`. The progress dialog is dismissed by
        // `onSuccess()` or `onFailure(String)`.
        if (isTelephoneNo(edt_username.getText().toString())&&(edt_username.getText().length()==11)) {
            showProgressIfHidden();
            // The trailing 2 is passed to the login module unchanged.
            AppModule.INS.loginModule().requestForgetPswVerifyCode(this, edt_username.getText().toString().trim(), 2);
        } else {
            ToastUtils.show(this, R.string.edt_username);
            return;
        }
    }


    /**
     * 正则实现电话号码的判断
     */
    private boolean isTelephoneNo(String phoneNub) {
        // One digit 1–9 followed by exactly ten digits, anchored at both ends. "13800000000"
        // matches, while "03800000000" (leading zero) and "1380000000" (ten digits) do not.
        String validation = "^[1-9]\\d{10}$";
        Pattern p = Pattern.compile(validation);
        Matcher m = p.matcher(phoneNub);
        return m.matches();
    }



    @Override
    public void onSuccess(UserInfo user) {
        // Runs after the password change succeeds. It marks the login type as local, refreshes the
        // push alias, saves the user id and password, and starts chat login. It then opens the
        // home screen and closes this page.
        dismissProgressDialog();
        UserUtils.setUserLoginType(mContext, "local");
        SGApplication.instance.setPushAlias();
        UserUtils.saveLoginCredentials(mContext, user.getId(), user.getLoginPwd());
        loginEaseChat(user.getChatAccount(),user.getChatPwd());
        // The result is set before `finish()` so the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        IntentUtils.openHomeScannerWithBundle(this, null);
        finish();
    }

    @Override
    public void onVerifyCodeError(String message) {
        dismissProgressDialog();
        ToastUtils.show(this, message);
    }

    private void loginEaseChat(String account,String pw){
        // Chat credentials are stored first on the calling thread. The register-or-login step then
        // runs on a new thread, so `onSuccess` can go on to open home and finish without waiting
        // for it.
        EaseModule.INS.setChatLogin(account,pw);
        new Thread(new Runnable() {
            @Override
            public void run() {
                EaseModule.INS.registerJudgeAndLogin();
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the countdown listener keeps its callback from touching the button once the
        // activity is destroyed.
        NotificationCenter.INSTANCE.removeObserver(this);
        if (timeCount!=null) {
            timeCount.setOnCountDownFinishListener(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is added each time the activity starts and removed only in `onDestroy`.
        NotificationCenter.INSTANCE.addObserver(this);
    }
}
