/*
 * Delivers the home single-good list on success, or signals a failure that carries no details.
 */
package com.lorletia.iflashbuy.module.callback.home;

import com.lorletia.iflashbuy.entity.home.rec.meta.HomeSingleGood;

import java.util.List;

public interface HomeSingleGoodCallback {

    /** 返回数据 */
    void onHomeSingleGoodSuc(List<HomeSingleGood> goodList);

    void onHomeSingleGoodFail();
}
