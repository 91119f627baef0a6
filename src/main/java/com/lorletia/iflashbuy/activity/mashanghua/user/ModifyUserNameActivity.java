/*
 * Lets the user change their nickname. The current user info arrives as a serializable intent
 * extra and prefills the edit box. Save sends the new name together with the existing picture,
 * gender, birthday and phone to the login module. The activity is its own callback: onSuccess
 * returns RESULT_OK and closes, while onFailure shows the message and stays open. It registers
 * with NotificationCenter in onStart and unregisters in onDestroy.
 */
package com.lorletia.iflashbuy.activity.mashanghua.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.entity.UserCenterInfo;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.user.UpdateUserInfoCallback;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.widget.XEditText;
import com.lorletia.module.mashanghua.R;

public class ModifyUserNameActivity extends BaseActivity implements UpdateUserInfoCallback {
    /**
     * Intent extra key under which callers must put the UserCenterInfo to edit.
     */
    public static final String USER_INFO_EXTRA = "USER_INFO_DETAIL";
    private static final int REQUEST_CODE_NAME = 11;
    private static final int REQUEST_CODE_OTHER = 12;

    private UserCenterInfo userInfo;
    private XEditText nameEditText;

    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            submitName();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public void initData() {
        setTitleText("昵称");
        setLayoutMinHeight(this, R.id.ll_status);
        initViews();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_modify_user_name, null, false);
    }


    private void submitName() {
        String name = nameEditText.getText().toString();
        // Only an empty string is rejected; a name made only of spaces is sent unchanged.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getApplicationContext(), "昵称不能为空");
            return;
        }
        String picUrl = userInfo.getPicUrl();
        int gender = userInfo.getGender();
        String birthday = userInfo.getBirthday();
        // The progress dialog is dismissed in onSuccess or onFailure when the update returns.
        showProgressIfHidden();
        AppModule.INS.loginModule().updateUserInfo(this, name, birthday, gender, userInfo.getMobileTel(), picUrl);
    }

    public void initViews() {
        nameEditText = (XEditText) findViewById(R.id.et_name);
        findViewById(R.id.tv_save).setOnClickListener(this);
        userInfo = (UserCenterInfo) getIntent().getSerializableExtra(USER_INFO_EXTRA);
        if (userInfo != null) {
            nameEditText.setText(userInfo.getName());
            // Puts the cursor after the prefilled name.
            nameEditText.setSelection(nameEditText.getText().toString().length());
        } else {
            // Without the extra there are no other fields to send with the name, so the screen
            // closes.
            this.finish();
        }
    }

    @Override
    public void onSuccess() {
        dismissProgressDialog();
        // RESULT_OK tells the calling screen that the name was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(String message) {
        dismissProgressDialog();
        ToastUtils.show(this, message);
    }
}
