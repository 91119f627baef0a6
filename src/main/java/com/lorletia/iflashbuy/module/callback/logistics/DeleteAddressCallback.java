/*
 * Both outcomes carry the addressListId together with a message, so the implementer knows which
 * address the result refers to.
 */
package com.lorletia.iflashbuy.module.callback.logistics;

public interface DeleteAddressCallback {
    void onSuccess(String addressListId,String msg);
    void onError(String addressListId, String msg);
}
