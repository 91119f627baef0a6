/*
 * Shows the order list as four swipeable tabs. A ViewPager is fed by an inner FragmentPagerAdapter
 * that builds one AllOrderFragment per title, and a PagerSlidingTabStrip is linked to that pager.
 * initData wires the pager, styles the strip, then selects the starting tab from intent extras.
 * Tab taps and page selections are both routed to onPageChanged.
 */
package com.lorletia.iflashbuy.activity.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.activity.order.fragment.AllOrderFragment;
import com.lorletia.iflashbuy.widget.PagerSlidingTabStrip;
import com.lorletia.module.mashanghua.R;

public class OrderActivity extends BaseActivity {

    /**
     * Intent extra key for the tab index to open; it is read as an int that defaults to 0.
     */
    public static final String INIT_PAGER_EXTRA = "FLAG_INIT_PAGER";

    /**
     * The order and length of this array set the page count, each page's title and arguments, and
     * the offscreen limit.
     */
    private static final String[] TAB_TITLES = new String[] {"全部", "待付款", "待发货", "待收货"};
    private PagerSlidingTabStrip tabStrip;
    FragmentPagerAdapter pagerAdapter;
    ViewPager viewPager;
    /**
     * Filled from INIT_PAGER_EXTRA and used only as the fallback when the "position" extra is
     * absent.
     */
    private int initialPage = 0;

    @Override
    public void initData() {
        setupPager();
        setLayoutMinHeight(this,R.id.ll_status);
        setTitleText("我的订单");
    }

    private void setupPager() {
        initialPage = getIntent().getIntExtra(INIT_PAGER_EXTRA, 0);

        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        tabStrip.setPagerClickListener(new PagerSlidingTabStrip.PagerClickListener() {
            @Override
            public void onPagerClick(int position) {
                onPageChanged(position);
            }
        });
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }
            @Override
            public void onPageScrollStateChanged(int arg0) {}
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
        });
        styleTabStrip();
        // With the limit equal to the tab count (4), every created page stays within range of any
        // other, so switching tabs keeps existing fragments instead of rebuilding them.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);

        // The start tab comes from the "position" extra, else from INIT_PAGER_EXTRA; out-of-range
        // values are left to ViewPager to clamp.
        int pagerPosition = getIntent().getIntExtra("position", initialPage);
        // Passing false jumps to the tab directly, without the smooth-scroll animation.
        viewPager.setCurrentItem(pagerPosition, false);
    }

    private void styleTabStrip() {
        final DisplayMetrics dm = getResources().getDisplayMetrics();

        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // applyDimension converts dp and sp to pixels for the current density, and the int cast
        // drops any fraction; at density 3.0 the 1 dp underline becomes 3 px and the 2 dp
        // indicator 6 px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setTabBackground(0);
    }

    /**
     * Both the strip's tap listener and its page-change listener end here, and the body is empty,
     * so neither event changes any activity state.
     */
    private void onPageChanged(int position) {
    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_order,null,false);
    }

    @Override
    protected void handleClick(View v) {
    }

    /**
     * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for that
     * position yet, so each page's arguments are fixed when it is first created.
     */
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
            AllOrderFragment fragment = new AllOrderFragment();
            Bundle args = new Bundle();
            // The title under "arg" and the index under "position" are all that tell the four
            // AllOrderFragment instances apart.
            args.putString("arg", TAB_TITLES[position]);
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the array; for positions 0 to 3 it gives the same
            // result as direct indexing.
            return TAB_TITLES[position % TAB_TITLES.length];
        }
    }
}
