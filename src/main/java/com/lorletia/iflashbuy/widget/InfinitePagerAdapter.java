/*
 * Wraps another PagerAdapter so a ViewPager can scroll through its pages without end. With more
 * than one real page it reports Integer.MAX_VALUE pages and maps each position back with position
 * % realCount before calling the wrapped adapter. Observer registration, state saving and update
 * calls pass straight through, so the pager's observer sits on the wrapped adapter and that
 * adapter's own notifyDataSetChanged refreshes the pager.
 */
package com.lorletia.iflashbuy.widget;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {

    private PagerAdapter adapter;

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Page count of the wrapped adapter; every position mapping divides by it.
     */
    public int getRealCount() {
        return adapter.getCount();
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // For example, with 3 real pages virtual position 7 maps to page 1.
        int virtualPosition = position % getRealCount();
        adapter.destroyItem(container, virtualPosition, object);
    }

    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    public int getCount() {
        int count = getRealCount();
        // A single page is not wrapped, so it cannot be swiped past itself; zero pages gives an
        // empty pager.
        if (count > 1) {
            return Integer.MAX_VALUE;
        } else if (count > 0) {
            return count;
        } else {
            return 0;
        }
    }

    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    public CharSequence getPageTitle(int position) {
        int virtualPosition = position % getRealCount();
        return adapter.getPageTitle(virtualPosition);
    }

    public float getPageWidth(int position) {
        int virtualPosition = position % getRealCount();
        return adapter.getPageWidth(virtualPosition);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        int virtualPosition = position % getRealCount();
        return adapter.instantiateItem(container, virtualPosition);
    }

    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    public Parcelable saveState() {
        return adapter.saveState();
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Unlike the page methods above, this one forwards the virtual position without the
        // modulo.
        adapter.setPrimaryItem(container, position, object);
    }

    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
