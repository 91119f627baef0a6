/*
 * Delivers the Data loaded for an entId, or a failure message.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.chat.entity.gson.Data;

public interface EntInfoCallback {

    void onEntInfoLoaded(String entId, Data data);

    void onEntInfoFailure(String msg);
}
