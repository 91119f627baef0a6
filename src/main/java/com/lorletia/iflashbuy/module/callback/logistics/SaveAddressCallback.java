/*
 * Each method receives only a message string, and their names differ from UpdateAddressCallback's,
 * so one class can implement both interfaces.
 */
package com.lorletia.iflashbuy.module.callback.logistics;

public interface SaveAddressCallback {
    void onSuccess2(String msg);
    void onError2(String msg);
}
