/*
 * Delivers a ChatEntUser for a uid, or reports that none was found.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.ease.entity.ChatEntUser;

public interface GetChatUserCallback {

    void onUserLoaded(String uid, ChatEntUser user);

    void onUserNotFound();

}
