/*
 * Hosts a two-tab brand screen: a ViewPager whose pages are fragments described by PagerInfo
 * entries, with a TabLayout bound to the pager so the tab labels come from each entry's title.
 * initData turns on the floating shop cart and then builds the pager in initView. getPagers
 * supplies the tab list, and the adapter creates each fragment from its class name. A handler
 * message hides the right-hand title image, and showClearButton shows it again.
 */
package com.lorletia.iflashbuy.activity.brand;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.module.mashanghua.R;

public class BrandStreetActivity extends BaseActivity {
    protected TabLayout mTabNav;
    protected ViewPager mBaseViewPager;
    /**
     * Tab selected once the pager is built; 0 opens the first entry returned by getPagers.
     */
    protected int index = 0;
    @Override
    public View createView() {
        //设置内容
        return LayoutInflater.from(this).inflate(R.layout.activity_base_viewpager, null, false);
    }

    @Override
    public void initData() {
        hasSuspendShopCar=true;
        setShopCarVisibility(View.VISIBLE);
        initView();
    }

    @Override
    protected void handleClick(View v) {

    }

    private void initView() {
        setTitle(R.string.shop_allshop);
        mTabNav = $(R.id.tab_nav);
        mBaseViewPager = $(R.id.base_viewPager);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), getPagers());
        mBaseViewPager.setAdapter(adapter);
        // Binding after the adapter is set lets the tabs take their labels from getPageTitle.
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(index, true);
    }

    /**
     * Unchecked cast of findViewById to whatever view type the caller assigns it to; a wrong
     * target type surfaces as a ClassCastException at the assignment.
     */
    protected <T extends View> T $(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    protected PagerInfo[] getPagers() {
        PagerInfo[] pagerInfos = new PagerInfo[2];
        pagerInfos[0] = new PagerInfo("推荐品牌", BrandStreetFragment.class, null);
        pagerInfos[1] = new PagerInfo("全部", AllStreetBrandFragment.class, null);
        return pagerInfos;
    }
    public class BaseViewPagerAdapter extends FragmentPagerAdapter {
        private PagerInfo[] mInfoList;
        private Fragment mCurFragment;

        public BaseViewPagerAdapter(FragmentManager fm, PagerInfo[] infos) {
            super(fm);
            this.mInfoList = infos;
        }

        /**
         * Records the fragment the pager reports as primary so getCurFragment can return the page
         * being shown; it stays null until the first setPrimaryItem call.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment) {
                mCurFragment = (Fragment) object;
            }
        }

        public Fragment getCurFragment() {
            return mCurFragment;
        }

        /**
         * Builds a fresh fragment from the entry's class name and argument bundle through
         * Fragment.instantiate, so the class needs a public no-argument constructor.
         */
        @Override
        public Fragment getItem(int position) {
            PagerInfo info = mInfoList[position];
            return Fragment.instantiate(BrandStreetActivity.this, info.clx.getName(), info.args);
        }

        @Override
        public int getCount() {
            return mInfoList.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mInfoList[position].title;
        }

        /**
         * POSITION_NONE marks every existing page as gone whenever notifyDataSetChanged is called,
         * so the pager rebuilds all pages instead of reusing them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Describes one tab: its title, the fragment class to create, and an optional argument bundle
     * (null for both tabs here).
     */
    public static class PagerInfo {
        private String title;
        private Class<?> clx;
        private Bundle args;

        public PagerInfo(String title, Class<?> clx, Bundle args) {
            this.title = title;
            this.clx = clx;
            this.args = args;
        }
    }

    @Override
    protected void onRightImageClick(View view) {

    }
    /**
     * Hides the right-hand title image when the clear-success message arrives; returning false
     * reports the message as not consumed here.
     */
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == R.id.handler_clear_success) {
            setRightImageVisibility(View.GONE);
        }
        return false;
    }
    public void showClearButton() {
        setRightImageVisibility(View.VISIBLE);
    }
}
