/*
 * Reports a deletion as a count plus the removed ids, or an int error code.
 */
package com.lorletia.iflashbuy.module.callback.user;

import java.util.List;

public interface DelFavCallback {
    void onSuccess(int count, List<String> delIds);

    void onError(int errorCode);
}
