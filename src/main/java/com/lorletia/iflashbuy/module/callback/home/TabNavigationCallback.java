/*
 * Receives the tab navigation request's outcome: the parsed TabNavigation on success, or a failure
 * notice with no arguments.
 */
package com.lorletia.iflashbuy.module.callback.home;

import com.lorletia.iflashbuy.entity.home.TabNavigation;

public interface TabNavigationCallback {

    /**
     * 请求成功
     *
     * @param tabNavigation
     */
    void onTabNavigationSuc(TabNavigation tabNavigation);

    /**
     * 请求失败
     */
    void onTabNavigationFail();
}
