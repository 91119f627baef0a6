/*
 * Hosts the scanner by placing ScannerFragment1 into android.R.id.content and keeps the screen on
 * while open. On init it checks for an app update, but only when the network is available and
 * AppConstant.IS_ENABLED is set. Each resume records a scanner view event. Activity results reach
 * fragments only through this class's own loop, which recurses into child fragments and masks the
 * request code. finish plays a closing transition.
 */
package com.lorletia.iflashbuy.activity.scanner;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.http.NetworkState;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.utils.update.CheckUpdate;
import com.lorletia.module.mashanghua.R;

import java.util.List;

public class ScannerActivity extends BaseActivity {

    @Override
    public void initData() {
        checkUpdate();
    }

    private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        // The low 16 bits are kept, so a request code of 0x00010007 reaches the fragment as 7.
        int requestSelfIndex = requestCode & 0xFFFF;

        fragment.onActivityResult(requestSelfIndex, resultCode, data);
        List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
        if (childFragments != null){
            for (Fragment childFragment : childFragments) {
                if (childFragment == null) {
                    continue;
                }

                // The unmasked code is passed down and masked again at each level, so every depth
                // receives the same low 16 bits.
                dispatchActivityResult(childFragment, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public View createView() {
        View mainView = LayoutInflater.from(this).inflate(R.layout.activity_zone, null, false);
        ScannerFragment1 firstFragment = new ScannerFragment1();
        // The fragment replaces whatever is in the window's content container; mainView is
        // returned to the base class separately.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, firstFragment).commit();
        return mainView;
    }


    @Override
    protected void onPreCreate() {
          // The keep-screen-on flag is added before creation, so it is in place for the scanner's
          // whole life.
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressWarnings("unused")
    @Override
    protected void handleClick(View v) {

    }

    protected void checkUpdate() {
        if (NetworkState.isNetworkAvailable(this, true) && AppConstant.IS_ENABLED) {
            // The update checker reports through the inherited handler; false is passed to
            // startUpdate.
            CheckUpdate checkUpdate = new CheckUpdate(ScannerActivity.this, handler);
            checkUpdate.startUpdate(false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_in_close, R.anim.activity_out_close);
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        FragmentManager frManager = getSupportFragmentManager();

        // A null or empty fragment list skips delivery; null entries in the list are skipped too.
        if (frManager.getFragments() != null && frManager.getFragments().size() > 0) {
            for (Fragment fragment : frManager.getFragments()) {
                if (fragment == null) continue;

                // Each non-null top-level fragment and its children receive the masked request code.
                dispatchActivityResult(fragment, requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //统计视图
        BuryPointModule.INSTANCE.trackingInfo(this, TrackingTypeEnum.VIEW_SCANNER.value,"","");
    }
}
