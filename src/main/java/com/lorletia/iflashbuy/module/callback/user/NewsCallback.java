/*
 * Delivers one integer, num, and has no failure path.
 */
package com.lorletia.iflashbuy.module.callback.user;

public interface NewsCallback {
    void onResult(int num);
}
