/*
 * Hosts two tabs in a ViewPager: the brand page BrandFragment and AllBrandFragment with all of
 * that brand's stores. initData reads the brand Item from the intent extra "item.key" before
 * initView runs. getPagers then puts that Item into the one Bundle that both pages receive as
 * arguments. BaseViewPagerAdapter creates each page from its PagerInfo class name and records the
 * page in front. The TabLayout takes its titles from the adapter.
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
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.module.mashanghua.R;

public class BigBrandFragmentActivity extends BaseActivity {

    private Item item;

    protected TabLayout mTabNav;
    protected ViewPager mBaseViewPager;
    /**
     * Tab selected when the pager is first set up; 0 opens the first PagerInfo, the brand page.
     */
    protected int index = 0;

    @Override
    public View createView() {

        return LayoutInflater.from(this).inflate(R.layout.activity_fragment_bigbrand, null, false);

    }

    @Override
    public void initData() {
        hasSuspendShopCar = true;
        setShopCarVisibility(View.VISIBLE);
        // Must be read before initView, which hands item to the bottom menu and to the pages'
        // arguments.
        item = (Item) getIntent().getSerializableExtra("item.key");
        initView();
    }

    @Override
    protected void handleClick(View view) {

    }

    private void initView() {
        setTitle("大牌");
        new MenuBottomInit("1", this, item).initMenuBottom();
        mTabNav = $(R.id.tab_nav);
        mBaseViewPager = $(R.id.base_viewPager);
        BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(getSupportFragmentManager(), getPagers());
        mBaseViewPager.setAdapter(adapter);
        // Builds the tabs from getPageTitle, so it has to follow setAdapter.
        mTabNav.setupWithViewPager(mBaseViewPager);
        mBaseViewPager.setCurrentItem(index, true);
    }

    /***************************
     * DESP:ViewFinder
     ***************************/
    protected <T extends View> T $(@IdRes int id) {
        // Unchecked cast whose target type comes from the caller's variable; an id whose view has
        // another type fails with ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    /**
     * 获取页面数组
     *
     * @return 页面数组
     */
    protected PagerInfo[] getPagers() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("item.key", item);
        // Both PagerInfo entries share this single Bundle instance, so both fragments read the
        // same Item under "item.key".
        return new PagerInfo[]{new PagerInfo("大牌", BrandFragment.class, bundle), new PagerInfo("全部", AllBrandFragment.class, bundle)};
    }

    /***************************
     * DESP:ViewPagerAdapter
     ***************************/
    public class BaseViewPagerAdapter extends FragmentPagerAdapter {

        private PagerInfo[] mInfoList;

        public BaseViewPagerAdapter(FragmentManager fm, PagerInfo[] infoList) {
            super(fm);
            mInfoList = infoList;
        }

        private Fragment mCurFragment;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records whichever fragment the pager makes primary, so getCurFragment returns the
            // page in front, or null before the first call.
            super.setPrimaryItem(container, position, object);
            if (object instanceof Fragment) {
                mCurFragment = (Fragment) object;
            }
        }

        public Fragment getCurFragment() {
            return mCurFragment;
        }

        @Override
        public Fragment getItem(int position) {
            PagerInfo info = mInfoList[position];
            // Creates the fragment by class name and sets the Bundle as its arguments, which both
            // fragments read in onActivityCreated.
            return Fragment.instantiate(BigBrandFragmentActivity.this, info.clx.getName(), info.args);
        }

        @Override
        public int getCount() {
            return mInfoList.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mInfoList[position].title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt instead of kept.
            return POSITION_NONE;
        }
    }

    /**
     * 使用该类的构造方法存储每一个页面的数据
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

    /**
     * 消息处理
     *
     * @param msg
     * @return
     */
    @Override
    public boolean handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only handler_clear_success is handled. It hides the right image that showClearButton
        // makes visible; false is returned for every message.
        switch (msg.what) {
            case R.id.handler_clear_success:                  //删除成功
                setRightImageVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * 显示清空按钮
     */
    public void showClearButton() {
        setRightImageVisibility(View.VISIBLE);
    }


    @Override
    protected void onRightImageClick(View v) {

    }
}
