/*
 * The chat home screen. It puts a RecentMessageFragment into fl_chat_container and sets up the
 * toolbar. ChatBaseActivity calls initData after setContentView, so the container view already
 * exists when the fragment is added.
 */
package com.lorletia.iflashbuy.chat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.module.mashanghua.R;

public class ChatHomeActivity extends ChatBaseActivity {

    private RecentMessageFragment recentMessageFragment;

    @Override
    public boolean onRestoreInstance(Bundle savedInstanceState) {
        return super.onRestoreInstance(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initToolbar() {
        setLayoutMinHeight(this, R.id.ll_status);
        setTitle(R.string.chat_home_title);
        // The right image is set and then hidden with GONE, so it takes no toolbar space until
        // something shows it.
        setRightImageResource(R.drawable.btn_personal_document_selector);
        setRightImageVisibility(View.GONE);
    }

    @Override
    public void initData() {

        initToolbar();

        recentMessageFragment = new RecentMessageFragment();
        showFragment(recentMessageFragment, R.id.fl_chat_container);
        //增加消息回调
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.chat_activity_home, null, false);
    }

    @Override
    protected void handleClick(View v) {

    }

    /**
     * Adding an instance that is already added throws, so an added fragment is only shown.
     * commit() is asynchronous, so the change is applied later on the main thread.
     */
    public void showFragment(Fragment fragment, int id) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(id, fragment).commit();
        } else {
            transaction.show(fragment).commit();
        }
    }
}
