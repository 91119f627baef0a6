/*
 * Pager adapter that serves a fixed list of fragments by position. The constructor copies the
 * given list, so later changes to the caller's list do not change the pages. An empty list leaves
 * zero pages.
 */
package com.lorletia.iflashbuy.activity.mashanghua;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeMSFAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<Fragment>();

    public HomeMSFAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The fragments argument must not be null, because size() is called on it.
        if (fragments.size() != 0) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
        }
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }
}
