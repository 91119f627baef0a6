/*
 * Runs a two-tab after-sales screen that switches between an apply fragment and a records fragment
 * in one container. A tab click recolours both tabs through updateTabState, then showFragment
 * looks up or creates the fragment for that tab. switchFragment then hides the visible one and
 * adds or shows the target. currentFragment is the only state carried between switches. The
 * fragment tag is the tab's view id, so a fragment that already exists is found again instead of
 * being created twice.
 */
package com.lorletia.newiflash.returns;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.returns.frag.ReturnApplyFragment;
import com.lorletia.newiflash.returns.frag.ReturnRecordFragment;

/**
 * return after sale, list:
 * to apply & application rescord
 */
public class ReturnAfterSaleActivity extends BaseActivity implements View.OnClickListener{

    private TextView applyTab;
    private View applyIndicator;

    private TextView recordTab;
    private View recordIndicator;
    /**
     * The fragment now shown in the container. It is null until the first switch and after the
     * activity is recreated.
     */
    private Fragment currentFragment;

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_return_after_sale, null, false);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.retuen_aftersale));
        applyTab = (TextView)findViewById(R.id.tv_apply);
        applyIndicator = findViewById(R.id.v_apply_selected);
        recordTab = (TextView)findViewById(R.id.tv_record);
        recordIndicator = findViewById(R.id.v_record_selected);

        findViewById(R.id.rl_apply).setOnClickListener(this);
        findViewById(R.id.rl_apply_record).setOnClickListener(this);

        // The apply tab starts selected, matching the fragment shown next.
        updateTabState(true, applyTab, applyIndicator);
        updateTabState(false, recordTab, recordIndicator);

        showFragment(R.id.rl_apply);

    }

    @Override
    protected void handleClick(View v) {
        int id = v.getId();
        // Only the two tab rows are handled. Each branch sets both tabs' states before switching,
        // so exactly one tab looks active.
        if(id == R.id.rl_apply){
            updateTabState(true, applyTab, applyIndicator);
            updateTabState(false, recordTab, recordIndicator);

            showFragment(id);

        } else if(id == R.id.rl_apply_record){
            updateTabState(false, applyTab, applyIndicator);
            updateTabState(true, recordTab, recordIndicator);

            showFragment(id);
        }
    }

    /**
     * An inactive indicator becomes INVISIBLE rather than GONE, so it keeps its space and the tab
     * row does not shift when the selection changes.
     */
    private void updateTabState(boolean active, TextView text, View indicator){
        if(active){
            text.setTextColor(Color.parseColor("#0076FF"));
            indicator.setVisibility(View.VISIBLE);
        } else {
            text.setTextColor(getResources().getColor(R.color.color_333333));
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    private void showFragment(int id){
        FragmentManager fm = getSupportFragmentManager();
        // The view id written as a decimal string serves as the tag. Adding the fragment under it
        // in switchFragment is what lets findFragmentByTag find the fragment on later clicks.
        String tag = String.valueOf(id);
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            if (id == R.id.rl_apply) {
                fragment = new ReturnApplyFragment();
            } else if (id == R.id.rl_apply_record) {
                fragment = new ReturnRecordFragment();
            }
        }
        switchFragment(fragment, R.id.fl_container, tag);
    }

    protected void switchFragment(Fragment to, int fl_id, String tag) {
        // Tapping the tab that is already shown is a no-op, so no empty transaction is committed.
        if (this.currentFragment != to) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (this.currentFragment != null) {
                transaction.hide(this.currentFragment);
            } else if (fm.getFragments() != null) {
                // After a recreation the restored fragments are not tracked yet, so hide the ones in this container.
                for (Fragment f : fm.getFragments()) {
                    if (f != null && f != to && f.getId() == fl_id) {
                        transaction.hide(f);
                    }
                }
            }
            // A fragment is added only once, under its tag. After that, switching only toggles
            // visibility, so each fragment keeps its views and state.
            if (!to.isAdded()) {
                transaction.add(fl_id, to,tag).commit();
            } else {
                transaction.show(to).commit();
            }
            this.currentFragment = to;
        }
    }

}
