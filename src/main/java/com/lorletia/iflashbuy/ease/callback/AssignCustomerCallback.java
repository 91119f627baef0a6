/*
 * Reports a customer assignment as a failure message, or as a user ID with its ShopCustomer.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.ease.entity.ShopCustomer;

public interface AssignCustomerCallback {

    void onAssignFailure(String msg);

    void onAssignSuccess(String userId, ShopCustomer customer);

}
