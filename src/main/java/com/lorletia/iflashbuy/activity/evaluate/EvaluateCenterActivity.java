/*
 * Shows the evaluation center: a title bar over a TabLayout bound to a ViewPager holding two
 * EvaluateListFragment pages. initData looks up the views first and then builds the tabs, because
 * initTabs uses the fields that initViews sets. Once the adapter is attached, setTabSpacing posts
 * a task that reaches the TabLayout's private tab strip by reflection. That task shrinks each tab
 * to its text width and puts equal margins on both sides.
 */
package com.lorletia.iflashbuy.activity.evaluate;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.adapter.brand.TabPageAdapter;
import com.lorletia.module.mashanghua.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 评价中心
 */

public class EvaluateCenterActivity extends BaseActivity {

    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public void initData() {
        initViews();
        initTabs();
    }

    private void initTabs() {
        List<String> titleList = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();

        titleList.add("待评价");
        titleList.add("已评价");

        // Tabs pair with fragments by position: the first title gets type 2 and the second gets
        // type 1. The number is passed unchanged to that fragment's adapter and list requests.
        fragmentList.add(EvaluateListFragment.newInstance(2));
        fragmentList.add(EvaluateListFragment.newInstance(1));

        TabPageAdapter adapter = new TabPageAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tab views from the adapter's pages, so the spacing step
        // has to come after it or there would be no tabs to adjust.
        tabLayout.setupWithViewPager(viewPager);

        setTabSpacing(tabLayout, 50);
    }

    private void initViews() {
        setLayoutMinHeight(this, R.id.ll_status);
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(R.string.title_evaluate_center);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void handleClick(View view) {

    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_evaluate_center, null, false);
    }

    /**
     * Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5 = 138.0, which the cast
     * turns into 138.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public void setTabSpacing(final TabLayout tabLayout, final int spaceDp) {
        // Posted so it runs after the pending layout pass, when the tab views exist and may
        // already have widths.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Private fields are looked up by name. If one is missing, the catch prints
                    // the trace and the loop stops, so any tabs not yet reached keep their default
                    // spacing.
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);

                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);

                    int space = dpToPx(tabLayout.getContext(), spaceDp);
                    //设置Tab Item的间距大小
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // With the padding removed and the width fixed to the label, the margins
                        // alone set the gap, so neighbouring tabs end up 2 × space apart (100 dp
                        // for 50 dp margins).
                        tabView.setPadding(0, 0, 0, 0);

                        int width = mTextView.getWidth();
                        // A text view that has not been laid out reports width 0; measuring with
                        // 0, 0 (an unspecified spec) yields its natural width instead.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = space;
                        params.rightMargin = space;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
