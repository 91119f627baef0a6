/*
 * Shows every emoticon from Emoticon.INSTANCE in a paged grid with a page indicator, 10 columns
 * and 40 per page, which gives four rows per page. The adapter is made in the constructor, so a
 * listener can be set before the view exists.
 */
package com.lorletia.iflashbuy.chat.emo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorletia.iflashbuy.chat.emo.emoticon.small.Emoticon;
import com.lorletia.iflashbuy.chat.emo.view.CirclePageIndicator;
import com.lorletia.module.mashanghua.R;

/**
 * 表情面板
 */
public class EmoticonFragment extends Fragment {

    private static final int COLUMNS = 10;
    private static final int PAGE_SIZE = 40;

    private EmoticonPageAdapter pageAdapter;

    public EmoticonFragment() {
        initAdapter(COLUMNS, PAGE_SIZE);
    }

    /**
     * Replaces the adapter and loses any listener set earlier, so it must be called before
     * setEmoticonSelectListener.
     */
    public void initAdapter(int columns, int pageSize) {
        pageAdapter = new EmoticonPageAdapter(columns, pageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoticon, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_emoticon);
        // The item list is reloaded into the adapter each time the view is built, before the
        // adapter is attached.
        pageAdapter.setItems(Emoticon.INSTANCE.getItemList());
        viewPager.setAdapter(pageAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.page_indicator);
        indicator.setViewPager(viewPager);
        return view;
    }

    public void setEmoticonSelectListener(EmoticonGridAdapter.OnEmoticonSelectListener selectListener) {
        pageAdapter.setSelectListener(selectListener);
    }

}
