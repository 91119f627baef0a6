/*
 * Receives the outcome of the home index request: the parsed HomeIndex on success, or a failure
 * with no details.
 */
package com.lorletia.iflashbuy.module.callback.home;

import com.lorletia.iflashbuy.entity.home.HomeIndex;

public interface HomeIndexCallback {

    /** 获取首页索引请求成功 */
    void onHomeIndexSuc(HomeIndex homeIndex);

    /** 获取首页索引请求失败 */
    void onHomeIndexFail();

}
