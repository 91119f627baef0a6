/*
 * Changes the signed-in user's password using their current one. There are three masked fields,
 * one for the old password and two for the new one, each with its own show/hide flag and eye icon.
 * The confirm button checks that the old and new passwords are 6 to 20 characters after trimming,
 * that both new entries match and that the new password passes the complexity check. It then calls
 * `changePasswordWithOld` with the flag "N". On success the user is set up exactly as after the
 * forgot-password flow: credentials saved, chat login started in the background, the home screen
 * opened and the activity finished. A phone label opens the dialer with the service number.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.ChangePwdCallback;
import com.lorletia.iflashbuy.utils.CommonUtils;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;

public class ResetPasswordActivity extends BaseActivity implements ChangePwdCallback{
    //密码是否处于隐藏状态，点击后切换
    private boolean isLookOne=true;
    /**
     * Masked state for the first new-password field, paired with `iv_display_new_pwd0`.
     */
    private boolean isLookTwo=true;
    /**
     * Masked state for the confirm field, paired with `iv_display_new_pwd1`.
     */
    private boolean isLookThree=true;
    private Context mContext;
    private XEditText edt_old_pwd, edt_new_pwd0,edt_new_pwd1;
    private Button btn_sure;
    private TextView tv_phone;
    private ImageView iv_display_old_pwd,iv_display_new_pwd0,iv_display_new_pwd1;


    @Override
    public void initData() {
        setLayoutMinHeight(this,R.id.ll_status);
        setTitleText("重置密码");
        edt_old_pwd = (XEditText) findViewById(R.id.edt_old_pwd);
        edt_new_pwd0 = (XEditText) findViewById(R.id.edt_new_pwd0);
        edt_new_pwd1 = (XEditText) findViewById(R.id.edt_new_pwd1);
        iv_display_old_pwd = (ImageView) findViewById(R.id.iv_display_old_pwd);
        iv_display_old_pwd.setOnClickListener(this);
        iv_display_new_pwd0 = (ImageView) findViewById(R.id.iv_display_new_pwd0);
        iv_display_new_pwd0.setOnClickListener(this);
        iv_display_new_pwd1 = (ImageView) findViewById(R.id.iv_display_new_pwd1);
        iv_display_new_pwd1.setOnClickListener(this);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        btn_sure= (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }

    @Override
    public View createView() {
        // `mContext` is set before any callback runs, because `onSuccess` passes it to
        // `UserUtils`.
        this.mContext = this;
        // `FLAG_SECURE` keeps the typed passwords out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return LayoutInflater.from(this).inflate(R.layout.activity_reset_password, null, false);
    }

    @Override
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_display_old_pwd:
                // `isLookOne` starts true, so the first tap shows the old password as plain text,
                // and the next tap masks it again.
                if (isLookOne) {
                    isLookOne = false;
                    iv_display_old_pwd.setImageResource(R.mipmap.password_avalib);
                    edt_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_display_old_pwd.setImageResource(R.mipmap.password_unavalib);
                    edt_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isLookOne = true;
                }
                // After the method switch, the cursor is placed after the last character.
                int pos0 = edt_old_pwd.getText().length();
                edt_old_pwd.setSelection(pos0);//移动光标到最后
                break;
            case R.id.btn_sure:
                changePsw();//密码修改的接口访问
                break;
            case R.id.iv_display_new_pwd0:
                if (isLookTwo) {
                    isLookTwo = false;
                    iv_display_new_pwd0.setImageResource(R.mipmap.password_avalib);
                    edt_new_pwd0.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_display_new_pwd0.setImageResource(R.mipmap.password_unavalib);
                    edt_new_pwd0.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isLookTwo = true;
                }
                int pos1 = edt_new_pwd0.getText().length();
                edt_new_pwd0.setSelection(pos1);//移动光标到最后
                break;
            case R.id.iv_display_new_pwd1:
                if (isLookThree) {
                    isLookThree = false;
                    iv_display_new_pwd1.setImageResource(R.mipmap.password_avalib);
                    edt_new_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_display_new_pwd1.setImageResource(R.mipmap.password_unavalib);
                    edt_new_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isLookThree = true;
                }
                int pos2 = edt_new_pwd1.getText().length();
                edt_new_pwd1.setSelection(pos2);//移动光标到最后
                break;
            case R.id.tv_phone:
                // `ACTION_DIAL` fills in the service number in the dialer but does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + getString(R.string.txt_suggestion_hint_phone))));
                break;
        }
    }

    /**
     * 修改密码
     */
    private void changePsw() {
        // The old password must also be 6 to 20 characters after trimming, and it gets the same
        // warning as the new one. For example, a 5-character old password is rejected before the
        // new fields are looked at.
        if (edt_old_pwd.getText().toString().trim().length() < 6 || edt_old_pwd.getText().toString().trim().length() > 20) {
            ToastUtils.show(ResetPasswordActivity.this, R.string.edt_pwd_warn);
        } else {
            if (edt_new_pwd0.getText().toString().trim().length() < 6 || edt_new_pwd0.getText().toString().trim().length() > 20) {
                ToastUtils.show(ResetPasswordActivity.this, R.string.edt_pwd_warn);
            } else {
                // Both new entries are compared after trimming, so trailing spaces do not cause a
                // mismatch.
                if (!edt_new_pwd0.getText().toString().trim().equals(edt_new_pwd1.getText().toString().trim())) {
                    ToastUtils.show(ResetPasswordActivity.this, "新密码不一致，请重新输入");
                }else {
                    if (!CommonUtils.isComplexPassword(edt_new_pwd0.getText().toString().trim())){
                        ToastUtils.show(ResetPasswordActivity.this,"密码不能纯数字/大写字母/小写字母/非字母字符，请重新输入");
                    }else {
                        // Progress is shown only once every check passes. `onSuccess` or
                        // `onFailure` dismisses it.
                        showProgressIfHidden();
                        AppModule.INS.loginModule().changePasswordWithOld(ResetPasswordActivity.this, edt_old_pwd.getText().toString().trim(), edt_new_pwd0.getText().toString().trim(), "N");
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(UserInfo user) {
        // Marks the login as local, refreshes the push alias and saves the user id with the
        // returned password. It then starts chat login, sets RESULT_OK before finishing, and opens
        // the home screen.
        dismissProgressDialog();
        UserUtils.setUserLoginType(mContext, "local");
        SGApplication.instance.setPushAlias();
        UserUtils.saveLoginCredentials(mContext, user.getId(), user.getLoginPwd());
        loginEaseChat(user.getChatAccount(),user.getChatPwd());
        setResult(RESULT_OK);
        IntentUtils.openHomeScannerWithBundle(this, null);
        finish();
    }

    private void loginEaseChat(String account,String pw){
        // Chat credentials are stored first, then the register-or-login step runs on its own
        // thread so `onSuccess` can finish without waiting for it.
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
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is added on every start and removed only in `onDestroy`.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void onFailure(String message) {
        // Hides progress and shows the message as a toast, so the user can correct the input and
        // try again.
        dismissProgressDialog();
        ToastUtils.show(this, message);
    }
}
