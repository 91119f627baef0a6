/*
 * Delivers a CheckRegister result, or signals that the check failed.
 */
package com.lorletia.iflashbuy.ease.callback;

import com.lorletia.iflashbuy.ease.entity.CheckRegister;

public interface IsEaseRegisterCallback {

    void onCheckResult(CheckRegister checkRegister);

    void onCheckFailure();

}
