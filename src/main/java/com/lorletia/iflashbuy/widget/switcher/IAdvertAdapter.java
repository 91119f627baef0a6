package com.lorletia.iflashbuy.widget.switcher;

import android.view.View;

/**
 * AdvertSwitcher 的数据源：makeView 生成一项的视图，bindView 把第几项的数据填进去
 */
public interface IAdvertAdapter<T> {
    int getCount();

    View makeView();

    T getItem(int position);

    void bindView(View view, T item);
}
