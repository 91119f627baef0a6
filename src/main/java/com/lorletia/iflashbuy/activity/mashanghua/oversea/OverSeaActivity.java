package com.lorletia.iflashbuy.activity.mashanghua.oversea;

import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.mashanghua.oversea.fragment.OverSeaHomeFragment;
import com.lorletia.module.mashanghua.R;

/**
 * 海外购：承载海外购首页 OverSeaHomeFragment
 */
public class OverSeaActivity extends BaseActivity {

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_over_sea, null, false);
    }

    @Override
    public void initData() {
        setTitleText(getString(R.string.v_over_sea_title));
        if (getSupportFragmentManager().findFragmentById(R.id.fl_over_sea_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_over_sea_content, OverSeaHomeFragment.getInstance())
                    .commit();
        }
    }

    @Override
    protected void handleClick(View v) {
    }
}
