/*
 * Hosts a HomeChildFragment for one category. It reads the "Category" int extra, which defaults to
 * 0, and the "title_name" string extra from the launching intent. It then passes the category to
 * the fragment under the same key and adds the fragment to fl_container. The title bar shows that
 * title, and its back button finishes the activity.
 */
package com.lorletia.newiflash.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.main.base.NewBaseActivity;
import com.lorletia.iflashbuy.activity.main.frag.homechild.HomeChildFragment;
import com.lorletia.module.mashanghua.R;

/**
 * 分类列表
 */
public class EntryChoiceActivity extends NewBaseActivity {


    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_choice);

        // initTitleBar looks up views, so it must run after setContentView.
        initTitleBar();

        int category = getIntent().getIntExtra("Category", 0);

        HomeChildFragment frag = new HomeChildFragment();

        Bundle bundle = new Bundle();
        // The fragment reads the category from its arguments under this key, so both sides must
        // use "Category".
        bundle.putInt("Category", category);
        frag.setArguments(bundle);

        addFragment(frag, R.id.fl_container);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        String title = getIntent().getStringExtra("title_name");
        ((TextView) findViewById(R.id.txt_title)).setText(title);

        findViewById(R.id.imgbtn_goback).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }
}
