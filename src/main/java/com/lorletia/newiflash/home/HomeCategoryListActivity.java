/*
 * Hosts a HomeCategoryListFragment built from the launching intent's more_product_id and
 * more_product_name extras, with its title shown, inside the activity_zone layout.
 */
package com.lorletia.newiflash.home;

import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

public class HomeCategoryListActivity extends BaseActivity {

    @Override
    public void initData() {
        setLayoutMinHeight(this, R.id.ll_status);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_zone, null, false);

        HomeCategoryListFragment fragment = HomeCategoryListFragment.newInstance(getIntent().getStringExtra("more_product_id"), getIntent().getStringExtra("more_product_name"), true);
        // commit runs asynchronously, so the ll_content container is looked up after createView
        // has returned the inflated view.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, fragment).commit();

        return view;
    }

    @Override
    protected void handleClick(View v) {

    }
}
