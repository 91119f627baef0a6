/*
 * Carries two separate signals: a new count value, or a no-argument request to refresh.
 */
package com.lorletia.iflashbuy.module.callback.user;

//用来更新购物车数量的接口
public interface ShopCarNumCallback {
    void onCountUpdate(int count);
    void onRefresh();

}
