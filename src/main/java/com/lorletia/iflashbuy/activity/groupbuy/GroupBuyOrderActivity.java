/*
 * Hosts the user's group-buy orders in four swipeable tabs: all, in progress, success and failure.
 * Each tab is a GroupBuyOrderFragment built with its tab title. initData wires the pager to a tab
 * strip, styles the strip and sets the title, and the first tab is shown without animation.
 */
package com.lorletia.iflashbuy.activity.groupbuy;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.groupbuy.fragment.GroupBuyOrderFragment;
import com.lorletia.iflashbuy.widget.PagerSlidingTabStrip;
import com.lorletia.module.mashanghua.R;

public class GroupBuyOrderActivity extends BaseActivity {
    /**
     * Tab titles in display order; their count sets the pager size and the offscreen limit, and
     * each title is passed to its fragment.
     */
    private static final String[] TAB_TITLES = new String[]{"全部", "进行中", "成功", "失败"};
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;

    private PagerSlidingTabStrip tabStrip;

    private void initViewPager() {
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        styleTabStrip();
        // An offscreen limit equal to the tab count keeps all four pages attached when swiping
        // away from them.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);
        viewPager.setCurrentItem(0, false);//set showing page
    }

    /**
     * set pagertabstrip style
     */
    private void styleTabStrip() {

        // Sizes are given in dp or sp and converted to pixels with the device metrics, e.g. 2 dp
        // is 4 px at density 2.
        DisplayMetrics dm = getResources().getDisplayMetrics();

        tabStrip.setShouldExpand(true);//true if expand tab to make them fill the layout .
        tabStrip.setDividerColor(Color.TRANSPARENT);//tab leftright divider color
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));//set tab title size
        tabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setTabBackground(0);
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment for the position yet;
            // each new fragment receives its tab title.
            return GroupBuyOrderFragment.newInstance(GroupBuyOrderActivity.this, getPageTitle(position).toString());
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position within the four titles.
            return TAB_TITLES[position % TAB_TITLES.length];
        }
    }

    @Override
    public void initData() {
        initViewPager();
        setLayoutMinHeight(this, R.id.ll_status);
        setTitleText(getResources().getString(R.string.my_group_buy));
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_order, null, false);
        return view;
    }

    @Override
    protected void handleClick(View v) {

    }
}
