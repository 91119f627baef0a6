package com.lorletia.iflashbuy.module.callback.logistics;

import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;

public interface GetAddressCallback {
    void onSuccess(String method,InfoAddress infoAddress);
    /**
     * The name onAddressError keeps this from clashing with UpdateAddressCallback.onError on one
     * implementer.
     */
    void onAddressError(String msg);
}
