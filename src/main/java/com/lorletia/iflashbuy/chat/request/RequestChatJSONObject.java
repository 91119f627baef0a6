/*
 * Builds the common JSON body for chat requests from three sources: device and app fields from the
 * application and system helpers, the user id from UserUtils, and request fields from a
 * RequestChatParam. The optional account and paging fields are added only when set.
 */
package com.lorletia.iflashbuy.chat.request;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 向后台发送的请求参数
 */
public class RequestChatJSONObject {

    /***
     *
     * @param context  上下文
     * @param request  请求参数和类型
     * @return  json 对象
     */
    public static JSONObject getUnified(Context context, RequestChatParam request) {
        // The cast requires the app's Application class to be SGApplication; any other class
        // throws ClassCastException here.
        SGApplication application = (SGApplication) context.getApplicationContext();
        JSONObject json = new JSONObject();
        try {
            json.put("imei", application.getUuid());                   //手机的imei
            json.put("version", SystemIntentUtils.getVersionName(context));  //应用版本号
            json.put("system", request.getSystem());                   //系统类型
            json.put("idKey", UserUtils.getUserId(context));           //用户ID
            json.put("screen", request.getScreen());                   //屏幕尺寸
            json.put("location", request.getLocation());               //定位信息
            json.put("method", request.getMethod());                   //请求方法名称

            // A null or empty account leaves the key out rather than sending a blank value.
            if (!TextUtils.isEmpty(request.getAccount())) {            //账号
                json.put("account", request.getAccount());
            }
            // Paging depends on page alone: page 0 drops both size and page, while page 2 with
            // size 20 sends both.
            if (request.getPage() != 0) {                              //分页参数
                json.put("size", request.getSize());
                json.put("page", request.getPage());
            }


        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers never receive a partly
            // filled object.
            throw new RuntimeException(e);
        }

        return json;
    }
}
