/*
 * Callbacks that tell a listener which tab position was selected or selected again.
 */
package com.lorletia.iflashbuy.activity.custom.widget;

/**
 * 自定义栏目tab项目回调接口
 */

public interface OnTabSelectListener {
    void onTabSelected(int position);
    void onTabReselected(int position);
}
