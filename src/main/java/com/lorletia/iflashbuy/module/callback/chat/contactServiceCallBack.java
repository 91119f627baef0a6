/*
 * Callback for a contact-service request: a ContactServiceBean on success, or the raised Throwable
 * on failure.
 */
package com.lorletia.iflashbuy.module.callback.chat;

import com.lorletia.iflashbuy.entity.chat.ContactServiceBean;

/**
 * 联系客服
 */
public interface contactServiceCallBack {
    void onSuccess(ContactServiceBean contactService);
    void onError(Throwable value);

}
