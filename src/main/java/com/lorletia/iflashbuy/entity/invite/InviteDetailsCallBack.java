/*
 * Reports an invite-details result: a failure message, or the unwrapped DataBean.
 */
package com.lorletia.iflashbuy.entity.invite;

public interface InviteDetailsCallBack {
    void onInviteDetailsFail(String msg);
    void onInviteDetailsSuc(InviteDetailsInfo.DataBean data);
}
