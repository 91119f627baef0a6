/*
 * Reports deleting chat history with a result string on success or a message on failure.
 */
package com.lorletia.iflashbuy.ease.callback;

public interface DeleteNetChatHistory {

    void onDeleteSuccess(String result);

    void onDeleteFailure(String msg);

}
