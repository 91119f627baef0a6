/*
 * Pager adapter serving a fixed set of fragments and their tab titles, copied from the
 * constructor's lists. The page count is the fragment count, and titles are read by the same
 * position, so titles needs at least as many entries as fragments.
 */
package com.lorletia.iflashbuy.adapter.brand;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TabPageAdapter extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public TabPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles.clear();
        this.fragments.clear();
        // addAll copies the lists, so later changes to the caller's lists do not change the pages.
        this.titles.addAll(titles);
        this.fragments.addAll(fragments);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Empty and without a super call, so off-screen fragments are never detached by
     * FragmentPagerAdapter and keep their views.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }
}
