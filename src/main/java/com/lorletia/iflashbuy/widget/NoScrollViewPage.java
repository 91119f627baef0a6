package com.lorletia.iflashbuy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lorletia.iflashbuy.activity.mashanghua.MSFViewPager;

/**
 * 不能手势滑动的 ViewPager（分类页的商品页），只能由 setCurrentItem 切换
 */
public class NoScrollViewPage extends MSFViewPager {

    public NoScrollViewPage(Context context) {
        super(context);
        setScanScroll(false);
    }

    public NoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScanScroll(false);
    }
}
