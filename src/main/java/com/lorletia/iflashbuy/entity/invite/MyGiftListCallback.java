/*
 * Reports a gift-list request: a failure message, or the DataBeanX page on success.
 */
package com.lorletia.iflashbuy.entity.invite;

public interface MyGiftListCallback {
    void onMyGiftListFail(String msg);
    void onMyGiftListSuc(MyGiftInfo.DataBeanX mData);
}
