/*
 * Feedback screen where the user types a message and an optional email and submits them, or dials
 * a support number. createView inflates the layout and records the context, initData titles the
 * screen and binds the views, and every click comes back through handleClick. Submitting requires
 * a non-blank message and an available network, then shows a progress dialog and passes both
 * trimmed texts to the user module's feedback call, whose callbacks dismiss that dialog.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.AppModule;
import com.lorletia.iflashbuy.module.callback.logistics.SaveAddressCallback;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.log.KLog;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity {

    /**
     * Assigned in createView and used for the toasts in handleClick and in the feedback callbacks.
     */
    private Context context;
    
    private EditText suggestionMsg;
    private EditText emailEdit;
    private Button submitButton;
    private Button callPhoneButton;

    private void bindViews(){

        suggestionMsg = (EditText) findViewById(R.id.ext_suggestion_msg);
        // Both edit texts send clicks to handleClick, where their ids fall through to the default
        // branch and nothing happens.
        suggestionMsg.setOnClickListener(this);
        suggestionMsg.setFocusable(true); // 设置可聚焦
        suggestionMsg.setFocusableInTouchMode(true); // 设置点击时可聚焦
        // Sizes the message box to the full screen width and 30% of the screen height; on a
        // 1080x1920 screen that is 1080 by 576 pixels after the int cast truncates.
        suggestionMsg.setLayoutParams(new LinearLayout.LayoutParams(SGApplication.screenWidth,
                (int) (SGApplication.screenHeight * 0.3)));
        emailEdit = (EditText) findViewById(R.id.edit_suggestion_email);
        emailEdit.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        callPhoneButton = (Button) findViewById(R.id.btn_call_phone);
        callPhoneButton.setOnClickListener(this);
    }

    /**
     * Shows the progress dialog before the request. The message and email are trimmed, so leading
     * and trailing spaces are never sent.
     */
    private void submitSuggestion(){
        showProgressIfHidden();
        AppModule.INS.userModule().submitFeedback(SuggestionActivity.this, suggestionMsg.getText().toString().trim(),
                emailEdit.getText().toString().trim(), new SaveAddressCallback() {
                    @Override
                    public void onSuccess2(String result) {
                        dismissProgressDialog();
                        Toast.makeText(context, R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError2(String error) {
                        dismissProgressDialog();
                        ToastUtils.showToast(context, error);
                        suggestionMsg.setText("");
                        emailEdit.setText("");
                        SuggestionActivity.this.finish();
                    }
                });
    }

    @Override
    public void initData() {
        this.setTitleText("意见反馈");
        this.setLayoutMinHeight(this, R.id.ll_status);
        // findViewById only finds these views once the layout from createView is the content, so
        // view binding comes after the title setup here.
        bindViews();
    }

    @Override
    public View createView() {
        context = this;
        // Inflated with no parent and attachToRoot false; the view is handed back to BaseActivity
        // rather than attached here.
        return LayoutInflater.from(this).inflate(R.layout.activity_suggestion, null, false);
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                KLog.e("ppp"+emailEdit.getText().toString());
                // The check uses the trimmed text, so a message of only spaces counts as empty and
                // gets the no-content toast.
                if (!TextUtils.isEmpty(suggestionMsg.getText().toString().trim())) {
                    // Nothing is sent unless this returns true.
                    if (NetworkState.isNetworkAvailable(this, true)) {
                        submitSuggestion();
                    }
                } else {
                    ToastUtils.showToast(context, R.string.txt_suggestion_no_content);
                }
                break;
            case R.id.btn_call_phone:
                // The number dialled is whatever the txt_suggestion_hint_phone string resource
                // holds.
                SystemIntentUtils.dialPhone(this,  getString(R.string.txt_suggestion_hint_phone));
                break;
            default:
                break;
        }
    }
}
