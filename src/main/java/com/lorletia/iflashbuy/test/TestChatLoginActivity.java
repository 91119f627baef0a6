package com.lorletia.iflashbuy.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.callback.EaseLoginCallback;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

/**
 * 聊天测试：用聊天账号和密码（默认取当前用户保存的）登录环信，成功后回到 EaseTestActivity
 */
public class TestChatLoginActivity extends NewBaseActivity {

    private EditText accountView;
    private EditText passwordView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_chat_login);
        accountView = (EditText) findViewById(R.id.et_chat_account);
        passwordView = (EditText) findViewById(R.id.et_chat_password);
        accountView.setText(UserUtils.getChatAccount(this));
        passwordView.setText(UserUtils.getChatPwd(this));
        findViewById(R.id.btn_chat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.v_chat_login_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        EaseModule.INS.login(account, password, new EaseLoginCallback() {
            @Override
            public void onLoginSuccess() {
                runOnUiThread(() -> {
                    Toast.makeText(TestChatLoginActivity.this, R.string.v_chat_login_success, Toast.LENGTH_SHORT).show();
                    finish();
                });
            }

            @Override
            public void onLoginFailure() {
                runOnUiThread(() -> Toast.makeText(TestChatLoginActivity.this,
                        R.string.v_chat_login_failed, Toast.LENGTH_SHORT).show());
            }
        });
    }
}
