/*
 * Shows the coupons in three swipeable tabs, one per coupon state, each backed by a
 * CouponFragment. initData sets the layout height, builds the pager from the shop id in the
 * launching intent, and sets the title. The tab strip is bound to the ViewPager and styled in
 * code, and both tab clicks and page selections go to onTabChanged. The activity registers with
 * NotificationCenter in onStart, removes itself in onDestroy, and reports a coupon-view tracking
 * event on every resume.
 */
package com.lorletia.iflashbuy.activity.mashanghua.coupon;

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
import com.lorletia.iflashbuy.activity.mashanghua.coupon.fragment.CouponFragment;
import com.lorletia.iflashbuy.entity.point.TrackingTypeEnum;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.BuryPointModule;
import com.lorletia.iflashbuy.widget.PagerSlidingTabStrip;
import com.lorletia.module.mashanghua.R;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity
{

    /**
     * 父Activity需要传递过来的商家ID
     */
    public static final String SHOP_ID_EXTRA_KEY = "SHOP_ID";

    /**
     * tab标题数组
     */
    private final static String[] TAB_TITLES = new String[]{"未使用", "已使用", "已过期"};

    /**
     * ViewPager Adapter
     */
    FragmentPagerAdapter pagerAdapter;

    /**
     * ViewPager
     */
    ViewPager viewPager;

    /**
     * Tab栏
     */
    private PagerSlidingTabStrip tabStrip;

    /**
     * 商家ID
     */
    private String shopId;

    /**
     * ViewPager引入
     */
    private void initPager()
    {
        // getStringExtra gives null when the intent has no SHOP_ID extra, and that value is passed
        // to every fragment as is. It must be read before the adapter is set, because getItem
        // reads shopId when it builds the fragments.
        shopId = getIntent().getStringExtra(SHOP_ID_EXTRA_KEY);
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count (3), so all three fragments stay alive and switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);

        tabStrip = findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        tabStrip.setPagerClickListener(new PagerSlidingTabStrip.PagerClickListener()
        {
            @Override
            public void onPagerClick(int position)
            {
                onTabChanged(position);
            }
        });
        // This listener is set on the strip, not on the pager, and its onPageSelected sends swipes
        // to onTabChanged, the same as tab taps.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrollStateChanged(int state)
            {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                onTabChanged(position);
            }
        });

        initTabStrip();
    }

    private void onTabChanged(int position)
    {

    }

    /**
     * 初始化Tab显示样式
     */
    private void initTabStrip()
    {

        // Sizes are converted from dp or sp to pixels with the screen metrics and then cut to int.
        // For example, on a density 3.0 screen the 2dp indicator becomes 6 px, and the 15sp text
        // becomes 45 px at the default font scale.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);

        // The ARGB value 0x0 is fully transparent, so the dividers between tabs are not visible.
        tabStrip.setDividerColor(0x0);

        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, dm));
        tabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));

        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setTabBackground(0);
    }

    /**
     * Maps each tab position to a new CouponFragment that carries the shop id and a status code.
     * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold the
     * fragment for that position.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter
    {

        public TabPageIndicatorAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return TAB_TITLES.length;
        }

        @Override
        public Fragment getItem(int position)
        {
            Fragment fragment = new CouponFragment();
            Bundle args = new Bundle();

            // Positions map to status codes as 0→1, 1→3 and 2→4, the same codes that CouponAdapter
            // handles. Any other position keeps the default 1.
            int status = 1;
            switch (position)
            {
                case 0:
                    status = 1;
                    break;
                case 1:
                    status = 3;
                    break;
                case 2:
                    status = 4;
                    break;
                default:
                    break;
            }

            // The fragment arguments use SHOP_ID_EXTRA_KEY and the literal key "status", so the
            // fragment must read them with the same keys.
            args.putString(SHOP_ID_EXTRA_KEY, shopId);
            args.putInt("status", status);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // The modulo keeps the index inside the three titles; for example, position 4 would
            // give title index 1.
            return TAB_TITLES[position % TAB_TITLES.length];
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the addObserver call in onStart.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The event fires on every resume, so coming back from another screen logs another coupon
        // view. Both extra arguments are empty strings.
        BuryPointModule.INSTANCE.trackingInfo(this, TrackingTypeEnum.VIEW_COUPON.value,"","");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    protected void handleClick(View v)
    {
    }

    @Override
    public void initData()
    {
        setLayoutMinHeight(this, R.id.ll_status);
        initPager();
        setTitleText("优惠券");
    }

    @Override
    public View createView()
    {
        // The shared order layout must contain the ids pager, tabs and ll_status, because initData
        // and initPager look these views up.
        return LayoutInflater.from(this).inflate(R.layout.activity_order, null, false);
    }

}
