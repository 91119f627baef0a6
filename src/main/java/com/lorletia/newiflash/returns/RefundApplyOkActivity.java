/*
 * Shows the screen that confirms a refund application went through. createView inflates the
 * layout, and initData sets the title and then calls initViews, which binds the two text links and
 * registers the activity as their click listener.
 */
package com.lorletia.newiflash.returns;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

/**
 * refund apply suc
 */
public class RefundApplyOkActivity extends BaseActivity {

    private TextView recordText, backToMainText;


    public void initViews() {
        recordText = (TextView) findViewById(R.id.tv_record);
        backToMainText = (TextView) findViewById(R.id.tv_back_to_main);

        // Passing this compiles only because the activity, through BaseActivity, is a
        // View.OnClickListener.
        recordText.setOnClickListener(this);
        backToMainText.setOnClickListener(this);
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(
                R.layout.view_refund_apply_suc, null, false);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.refund_apply_suc_));
        // This must run after the layout from createView is in place, or findViewById returns null
        // and the listener calls fail.
        initViews();
    }

    @Override
    protected void handleClick(View v) {
        v.getId();
    }
}
