/*
 * Stand-in for the QQ open SDK (see com.tencent.tauth.Tencent): the user-info request. No QQ
 * server can be reached here, so the request ends in an error.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {

    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_QQ_UNAVAILABLE, "QQ 用户信息不可用", "no QQ server here"));
    }
}
