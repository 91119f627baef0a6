/*
 * Builds a chat request JSON body from a ChatRequestParam, using the private constants as key
 * names. imei, version, page, size and method are put with no check, unlike RequestChatJSONObject,
 * which sends page and size only for a non-zero page. leaguerId, entId, roomID and account are
 * added only when they have a value.
 */
package com.lorletia.iflashbuy.chat.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRequestJSONObject {

    private static final String imei = "imei";

    private static final String version = "version";

    private static final String page = "page";

    private static final String size = "size";

    private static final String leaguerId = "leaguerId";

    private static final String method = "method";

    private static final String entId = "entId";

    private static final String roomID = "roomID";

    private static final String account = "account";

    public static JSONObject getUnified(Context context, ChatRequestParam request) {
        SGApplication application = (SGApplication) context.getApplicationContext();
        JSONObject json = new JSONObject();
        try {
            json.put(imei, application.getUuid());
            json.put(version, SystemIntentUtils.getVersionName(context));
            json.put(page, request.getPage());
            json.put(size, request.getSize());
            json.put(method, request.getMethod());

            // leaguerId is left out when the user id is null or empty.
            if (!TextUtils.isEmpty(UserUtils.getUserId(context))) {
                json.put(leaguerId, UserUtils.getUserId(context));
            }


            // equals("") needs a non-null value: a null from getEndId, getRoomID or getAccount
            // throws NullPointerException, which the JSONException catch does not handle.
            if (!request.getEndId().equals("")) {    //用于IM
                json.put(entId, request.getEndId());
            }

            if (!request.getRoomID().equals("")) {
                json.put(roomID, request.getRoomID());
            }

            if (!request.getAccount().equals("")) {
                json.put(account, request.getAccount());
            }


        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        return json;
    }
}
