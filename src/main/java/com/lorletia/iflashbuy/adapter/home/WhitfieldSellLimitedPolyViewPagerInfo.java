package com.lorletia.iflashbuy.adapter.home;

import android.os.Bundle;

/**
 * 限时抢购分页的一页：标题、标记、页面 Fragment 的类和参数
 */
public class WhitfieldSellLimitedPolyViewPagerInfo {

    public final String title;
    public final String tag;
    public final Class<?> clss;
    public final Bundle args;

    public WhitfieldSellLimitedPolyViewPagerInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
