/*
 * Ends a login with a UserInfo and userId, a failure message, or a binding request carrying mobile
 * and profile details.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.UserInfo;

public interface ThirdLoginCallback {
    void onSuccess(UserInfo result, String userId);

    void onFailure(String result);

    void onNeedBind(String mobile, String userId, String headPicture, String nickName);
}
