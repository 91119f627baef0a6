/*
 * Callback that delivers the CardBagList result on success, or the raised Throwable on failure.
 */
package com.lorletia.iflashbuy.module.callback.member;

import com.lorletia.iflashbuy.entity.cardbag.CardBagList;

public interface ICardBagCallback {

    void onSuccess(CardBagList cardBagList);
    void onError(Throwable value);
}
