/*
 * Callback for an address list request: a list of InfoAddress on success, or an error message
 * string on failure.
 */
package com.lorletia.iflashbuy.module.callback.logistics;

import com.lorletia.iflashbuy.entity.addaddr.InfoAddress;

import java.util.List;

public interface AddressListReqCallBack {
    void onSuccess(List<InfoAddress> addressList);
    void onError(String msg);
}
