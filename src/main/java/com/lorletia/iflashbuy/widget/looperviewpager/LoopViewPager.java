package com.lorletia.iflashbuy.widget.looperviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lorletia.iflashbuy.widget.InfinitePagerAdapter;

/**
 * 可无限左右滑动的 ViewPager：setAdapter 时用 InfinitePagerAdapter 包一层，
 * 并从中间位置开始，两个方向都能一直滑下去。
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null || adapter instanceof InfinitePagerAdapter) {
            super.setAdapter(adapter);
            return;
        }
        InfinitePagerAdapter loopAdapter = new InfinitePagerAdapter(adapter);
        super.setAdapter(loopAdapter);
        int realCount = loopAdapter.getRealCount();
        if (realCount > 1) {
            // 中间附近且正好对应第一页
            int middle = Integer.MAX_VALUE / 2;
            setCurrentItem(middle - middle % realCount, false);
        }
    }
}
