/*
 * Reports an update check as one of three outcomes: a forced update, an optional update, or no new
 * version.
 */
package com.lorletia.iflashbuy.module.callback;

import com.lorletia.iflashbuy.entity.update.UpdateItem;

public interface UpdateCallback {

    void onUpdateForce(UpdateItem item);

    void onUpdateNoForce(UpdateItem item);

    void onUpdateNoVersion();
}
