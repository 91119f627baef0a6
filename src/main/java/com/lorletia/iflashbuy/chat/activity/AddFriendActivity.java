/*
 * Shows the add-friend screen: it inflates its layout, titles the page, reads the target jid from
 * the launching intent and shows a send button in the title bar. Pressing send shows a success
 * toast and closes the screen with RESULT_OK.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;

/**
 * 添加好友
 */
public class AddFriendActivity extends ChatBaseActivity {

    private String jid = "";
    private EditText extMessage;
    
    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.chat_activity_addfriend, null, false);
    }

    @Override
    public void initData() {
        setTitle(R.string.chat_add_friend_title);
        
        // The launching intent must carry extras. Otherwise getExtras() returns null and this line
        // throws.
        jid = getIntent().getExtras().getString("jid");
        
        extMessage = (EditText) findViewById(R.id.ext_message);
        
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonTextRes(R.string.button_send);
    }

    @Override
    protected void handleClick(View v) {
        
    }

    @Override
    protected void onRightButtonClick(View v) {
        try {
                ToastUtils.showToast(this, R.string.chat_add_friend_success);
                setResult(Activity.RESULT_OK);
                finish();
        } catch (Exception e) {
            // Reached only if the toast, setResult or finish throws. The screen then stays open.
            ToastUtils.showToast(this, R.string.chat_add_friend_failed);
            e.printStackTrace();
        }
    }
}
