/*
 * Hosts ShoppingCarFragment as a standalone screen: initData puts a new fragment into
 * android.R.id.content with isVisibleToUser set to true. That flag makes it load on resume, and
 * its host check makes it show the back button.
 */
package com.lorletia.iflashbuy.activity.shopcart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

/**
 * 购物车
 */
public class ShoppingTrolleyActivity extends BaseActivity {

    @Override
    public void initData() {
        Fragment fragment = new ShoppingCarFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVisibleToUser", true);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_shopping_trolley, null, false);
    }

    protected void initView(View view) {
    }
}
