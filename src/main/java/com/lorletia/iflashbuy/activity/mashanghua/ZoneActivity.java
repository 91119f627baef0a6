/*
 * Shows ZoneFragment full screen. It sets activity_zone, then replaces the window's content
 * container with a new ZoneFragment on every onCreate, including recreation from saved state.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.lorletia.iflashbuy.activity.main.frag.tab.ZoneFragment;
import com.lorletia.module.mashanghua.R;

public class ZoneActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zone);

        ZoneFragment zoneFragment = new ZoneFragment();
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, zoneFragment).commit();


    }
}
