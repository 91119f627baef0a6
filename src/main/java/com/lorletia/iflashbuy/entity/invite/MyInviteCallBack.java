/*
 * Reports a my-invite request: a failure message, or the DataBeanX page on success.
 */
package com.lorletia.iflashbuy.entity.invite;

public interface MyInviteCallBack {
    void onMyInviteFail(String msg);
    void onMyInviteSuc(MyInviteInfo.DataBeanX data);
}
