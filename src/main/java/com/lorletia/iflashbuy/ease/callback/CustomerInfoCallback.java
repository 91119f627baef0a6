/*
 * Delivers the loaded CustomerInfo for a user ID, or a failure message.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.ease.entity.CustomerInfo;

public interface CustomerInfoCallback {

    void onCustomerInfoLoaded(String userId, CustomerInfo info);

    void onCustomerInfoFailure(String msg);
}
