/*
 * Delivers one LeaguerItem on success, or a message string on failure.
 */
package com.lorletia.iflashbuy.module.callback.user;

import com.lorletia.iflashbuy.entity.leaguer.LeaguerItem;

public interface GetLeaguerCallback {
    void onSuccess(LeaguerItem leaguerItem);

    void onFailure(String result);
}
