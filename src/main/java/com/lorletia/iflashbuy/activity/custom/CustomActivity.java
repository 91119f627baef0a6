/*
 * Hosts one CustomFragment for a topic page. initData builds the fragment, passes the launching
 * intent's custom id into its arguments, and swaps it into the fl_custom container of the layout
 * that createView inflates.
 */
package com.lorletia.iflashbuy.activity.custom;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

/**
 * 自定义专题页面
 */

public class CustomActivity  extends BaseActivity {
        public static  final String EXTRA_CUSTOM_ID = "custom_id";
    @Override
    public void initData() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        CustomFragment customFragment = CustomFragment.newInstance();
        Bundle arguments = new Bundle();
        // The literal key must equal EXTRA_CUSTOM_ID's value, because CustomFragment reads its
        // argument back under "custom_id".
        arguments.putString("custom_id",getIntent().getStringExtra(EXTRA_CUSTOM_ID));
        customFragment.setArguments(arguments);
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.replace(R.id.fl_custom, customFragment);
        ft.commit();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_custom,null,false);
    }

    @Override
    protected void handleClick(View v) {

    }
}
