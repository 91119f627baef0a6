/*
 * Callback for an address update: each outcome receives only a message string describing the
 * result.
 */
package com.lorletia.iflashbuy.module.callback.logistics;

public  interface UpdateAddressCallback {
    void onSuccess(String msg);
    void onError(String msg);
}
