/*
 * Shows the user's red packets as two swipeable tabs: a TabLayout bound to a ViewPager whose pages
 * are fragments built from a PagerInfo array. initData runs initView, which builds the adapter
 * from getPagers, links the tabs to the pager and selects the page at index. The title-bar right
 * button opens a coupon rule web page.
 */
package com.lorletia.iflashbuy.activity.mine;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.activity.BaseActivity;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class RedListFragmentActivity extends BaseActivity{
    protected ViewPager mBaseViewPager;
    /**
     * Page selected when the pager is first set up; 0 selects the first entry returned by
     * getPagers.
     */
    protected int index = 0;
    protected TabLayout mTabNav;

    @Override public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_base_viewpager, null, false);
    }

    @Override public void initData() {
        hasSuspendShopCar = false;

        initView();
    }

    @Override protected void handleClick(View v) {

    }

    private void initView()
    {
        setRightButtonVisibility(View.VISIBLE);
        setRightButtonTextRes(R.string.rule);
        setTitle(R.string.my_red);
        mTabNav = $(R.id.tab_nav);
        mBaseViewPager = $(R.id.base_viewPager);
        BaseViewPagerAdapter fragmentPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(),
                getPagers());
        mBaseViewPager.setAdapter(fragmentPagerAdapter);
        // The tabs take their titles from the adapter's getPageTitle, one tab per page.
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(index, true);
    }


    /**
     * Unchecked cast of findViewById to whatever type the caller assigns; a mismatched type fails
     * with ClassCastException at the call site.
     */
    protected <T extends View> T $(@IdRes int resId) {
        return (T)findViewById(resId);
    }

    /**
     * Protected so a subclass can supply other pages; each entry becomes one tab, in array order,
     * and both pass null fragment arguments.
     */
    protected PagerInfo[] getPagers(){
        return new PagerInfo[]{new PagerInfo("闪购红包",SGRedFragment.class,null),
                               new PagerInfo("店铺红包", ShopRedFragment.class,null)};
    }

    /**
     * 功能描述：用户点击事件的响应
     * ----------------------
     * 输入：@param view
     * ----------------------
     * 返回：void
     */
    @Override
    protected void onRightButtonClick(View view) {
        IntentUtils.openItemBrowser(this, AppConstant.getBaseUrl()+"/iflashbuy/couponUseRule.html?");
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Base handling runs first; only handler_clear_success adds work here, hiding the right
        // image, and every message returns false.
        super.handleMessage(msg);
        switch (msg.what) {
            case R.id.handler_clear_success:
                setRightImageVisibility(View.GONE);
                break;

        }
        return false;
    }


    /**
     * One page: its tab title, the fragment class to instantiate by name, and the argument Bundle
     * handed to it, which may be null.
     */
    public static class PagerInfo {
        private Class<?> clazz;
        private String title;
        private Bundle args;

        public PagerInfo(String title, Class<?> clazz, Bundle args) {
            this.title = title;
            this.clazz = clazz;
            this.args = args;
        }
    }
    public class BaseViewPagerAdapter extends FragmentPagerAdapter {

        private PagerInfo[] mInfoList;
        private Fragment mCurFragment;

        public BaseViewPagerAdapter(FragmentManager fm, PagerInfo[] mInfoList) {
            super(fm);
            this.mInfoList = mInfoList;
        }

        /**
         * Records the fragment the pager currently shows so getCurFragment can return it; it stays
         * null until the first primary item is set.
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
         * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
         * position yet; the fragment is created reflectively from the class name, so the class
         * needs a public no-argument constructor.
         */
        @Override
        public Fragment getItem(int position) {
            Log.e("viewpageFragment", "requestData:[" + position + "]");
            PagerInfo info = mInfoList[position];
            return Fragment.instantiate(RedListFragmentActivity.this, info.clazz.getName(), info.args);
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
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * pages are rebuilt rather than kept by position.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
