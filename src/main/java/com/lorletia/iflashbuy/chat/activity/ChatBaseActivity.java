/*
 * Base class for chat screens. It wraps each subclass's content view in a shared chat layout, then
 * runs title-bar and data setup once the views are in place. It also keeps the screen registered
 * with NotificationCenter until onDestroy. Connection and account callbacks are turned into a
 * leave dialog plus a toast. onResume closes the screen whenever no user id is stored.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.chat.activity.dialog.ChatLeaveDialog;
import com.lorletia.iflashbuy.ease.callback.ConnectedCallback;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;

public abstract class ChatBaseActivity extends BaseActivity implements ConnectedCallback {

    protected String userId = "";
    private LinearLayout contentLayout;
    public LinearLayout rootLayout;

    /**
     * Subclasses supply createView and initData. userId is filled before initData, so initData can
     * use it.
     */
    @Override
    public boolean onRestoreInstance(Bundle savedInstanceState) {

        View rootView = LayoutInflater.from(this).inflate(R.layout.chat_layt_base, null, false);

        View contentView = createView();
        if (contentView != null) {
            contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
            // The view is inflated without a parent, so its XML layout parameters are lost. These
            // parameters make it fill content_layout.
            contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            contentLayout.addView(contentView);
        }

        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);

        // The activity itself is passed as the handler's callback, so messages sent through it
        // come back to this activity.
        handler = new Handler(this);
        setContentView(rootView);
        userId = UserUtils.getUserId(this);
        initTitleBar();
        initData();

        NotificationCenter.INSTANCE.addObserver(this);

        return true;
    }

    /**
     * Requires createView to have returned a view. Otherwise contentLayout was never set.
     */
    @Override
    public void setContentBackgroundColor(int color) {
        contentLayout.setBackgroundColor(color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    /**
     * Kicked and error cases pass backTask true, so confirming the dialog closes the screen.
     * Connection changes pass false and leave the screen open.
     */
    @Override
    public void onKicked(String aReason) {
        showLeaveDialog(String.format(getString(R.string.login_another_device), aReason), true);
    }

    @Override
    public void onDisconnected() {
        showLeaveDialog(getString(R.string.net_connected_fail), false);
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    /**
     * Covers a logout that happened while this screen was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(UserUtils.getUserId(getApplicationContext()))) {
            finish();
        }
    }

    @Override
    public void onConnected() {
        showLeaveDialog(getString(R.string.net_disconnected), false);
    }

    @Override
    public void onError(String reason) {
        showLeaveDialog(String.format(getString(R.string.chat_user_removed), reason), true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * reason becomes the dialog title through its arguments and is also shown as a long toast. The
     * toast uses the application context, so it is not tied to this activity.
     */
    protected void showLeaveDialog(String reason, boolean backTask) {

        FragmentManager fm = getSupportFragmentManager();
        final ChatLeaveDialog leaveDialog = new ChatLeaveDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("title", reason);
        leaveDialog.setArguments(bundle);
        leaveDialog.setListener(new ChatLeaveDialog.ChatLeaveListener() {
            @Override
            public void onConfirm() {
                if (backTask) {
                    finish();
                }
            }
        });
        leaveDialog.show(fm, "ChatLeaveDialog");
        Toast.makeText(getApplicationContext(), reason, Toast.LENGTH_LONG).show();
    }
}
