/*
 * Shows two tabbed pages, a gift list and an invite page, in a ViewPager with a styled tab strip.
 * initData builds both fragments and the pager, opens the page named by the "position" intent
 * extra, and sets the title. When the gift fragment needs an address, its listener opens the
 * address list for a result. onActivityResult then hands the chosen contact, phone and joined
 * address text back to that fragment. onAttachFragment keeps giftFragment pointing at the instance
 * actually attached, so the result reaches the live fragment.
 */
package com.lorletia.iflashbuy.activity.mashanghua.invite;

import android.content.Intent;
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
import com.lorletia.iflashbuy.activity.mashanghua.invite.fragment.InviteFragment;
import com.lorletia.iflashbuy.activity.mashanghua.invite.fragment.MyInviteGiftFragment;
import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.widget.PagerSlidingTabStrip;
import com.lorletia.module.mashanghua.R;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity {

    /**
     * The order must match the order of the fragments list, gift page first and invite page
     * second, because getPageTitle indexes this array by page position.
     */
    private static final String tabTitles[] = new String[]{"我的礼品", "我的邀请"};
    ViewPager viewPager;
    FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private PagerSlidingTabStrip tabStrip;
    private MyInviteGiftFragment giftFragment;
    private int initialPosition;

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        // An existing instance, such as one recorded by onAttachFragment, is reused instead of
        // being replaced.
        if (giftFragment == null)
            giftFragment = new MyInviteGiftFragment();
        giftFragment.setGiftAddressListener(new MyInviteGiftFragment.OnFragmentGiftAddressListener() {
            @Override
            public void onAddressRequired() {
                IntentUtils.openAddressListForResult(InviteActivity.this,true);
            }
        });
        fragments.add((giftFragment));
        fragments.add(new InviteFragment());


        pagerAdapter = new FragAdapter(getSupportFragmentManager(), fragments);
        viewPager = (ViewPager) findViewById(R.id.pager);

        viewPager.setAdapter(pagerAdapter);
        // A limit of 2, the tab count, keeps both pages alive while the other one is showing.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        // Without the extra, page 0, the gift tab, opens first.
        initialPosition = getIntent().getIntExtra("position",0);
        viewPager.setCurrentItem(initialPosition,false);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        styleTabs();
    }

    private void styleTabs() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        tabStrip.setDividerColor(Color.TRANSPARENT);
        // Sizes are converted from dp or sp to pixels and then truncated by the int cast. For
        // example, 1dp at density 1.5 gives 1.5, which becomes 1px; at density 3 the underline is
        // 3px and the indicator is 6px.
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        tabStrip.setTabPaddingLeftRight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm));
        tabStrip.setIndicatorColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setSelectedTextColor(getResources().getColor(R.color.color_theme_green));
        tabStrip.setTabBackground(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 111 is used. The address is read from the
        // FLAG_ADDRESS extra.
        if(resultCode==RESULT_OK&&requestCode==111){
            InfoAddress address = (InfoAddress) data.getSerializableExtra("FLAG_ADDRESS");
            if(address!=null){
                if(giftFragment!=null)
                    giftFragment.saveAddress(address.getLinkman(), address.getMobile(), address.getProvince() + address.getCity() + address.getArea() + address.getAddress());
            }
        };
    }

    public class FragAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public FragAdapter(FragmentManager fm) {

            super(fm);
        }

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {

            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {

            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {

            return fragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {

            // The modulo keeps the index inside the two titles even if more pages are added.
            return tabTitles[position % tabTitles.length];
        }
    }

    @Override
    public void initData() {
        initFragments();
        setLayoutMinHeight(this, R.id.ll_status);

        setTitleText("我的礼品");
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Records the gift fragment the framework attaches, for example one restored by the
        // system, so the null check in initFragments and the address result both use that
        // instance.
        if (fragment instanceof MyInviteGiftFragment)
            giftFragment = (MyInviteGiftFragment) fragment;
    }

    @Override
    protected void handleClick(View mView) {

    }

    @Override
    public View createView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_invite, null, false);
    }

}
