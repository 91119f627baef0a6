/*
 * Builds ViewPager fragments from a list of tab descriptors. The constructor attaches this adapter
 * to the given pager at once, so each later addTab refreshes the pager. Each page reports 95% of
 * the pager width, which leaves the edge of the next page visible. Fragments are created by class
 * name with the stored arguments.
 */
package com.lorletia.iflashbuy.adapter.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class WhitfieldSellLimitedPolyViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
    private final Context context;
    private final ViewPager viewPager;
    private final ArrayList<WhitfieldSellLimitedPolyViewPagerInfo> mTabs = new
            ArrayList<WhitfieldSellLimitedPolyViewPagerInfo>();

    public WhitfieldSellLimitedPolyViewPagerFragmentAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        this.context = viewPager.getContext();
        // The pager is attached before any tabs exist, so the page count starts at 0.
        viewPager.setAdapter(this);

    }

    @Override
    public float getPageWidth(int position) {
        // Every position gets the same 0.95 width fraction.
        return .95f;
    }

    public void addTab(String title, String tag, Class<?> clss, Bundle args) {
        WhitfieldSellLimitedPolyViewPagerInfo info = new WhitfieldSellLimitedPolyViewPagerInfo(title, tag, clss, args);
        addFragment(info);
    }

    private void addFragment(WhitfieldSellLimitedPolyViewPagerInfo info) {
        // addTab never passes null; this guard covers direct callers.
        if (null != info) {
            mTabs.add(info);
            // Refreshes after each add, so the pager's count stays equal to the number of tabs.
            notifyDataSetChanged();
        }
    }




    @Override
    public CharSequence getPageTitle(int position) {

        // With no tabs, falls back to the superclass default title.
        if(mTabs.size()==0){
            return super.getPageTitle(position);
        }

        return mTabs.get(position).title;
    }

    @Override
    public Fragment getItem(int position) {
        WhitfieldSellLimitedPolyViewPagerInfo info = mTabs.get(position);
        // Creates a new fragment instance from the stored class name and Bundle each time the
        // pager asks for one.
        return Fragment.instantiate(context, info.clss.getName(), info.args);
    }


    @Override
    public int getCount() {
        return mTabs.size();
    }
}
