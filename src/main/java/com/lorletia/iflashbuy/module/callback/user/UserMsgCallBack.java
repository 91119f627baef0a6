/*
 * Delivers one InfoItem, or a no-argument onEmpty signal.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.info.InfoItem;

public interface UserMsgCallBack {
    void onSuccess(InfoItem infoItem);

    void onEmpty();
}
