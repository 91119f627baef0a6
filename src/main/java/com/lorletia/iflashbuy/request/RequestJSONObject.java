/*
 * Builds the JSON request bodies sent to the server from a RequestParam plus device and user data.
 * Each builder starts a new JSONObject and fills the shared identity fields the same way: device
 * uuid from SGApplication, app version, user id, and SESSION_TOKEN as channel. The
 * request-specific fields then differ by builder. buildListJson also writes a paging and filter
 * map into the static commonParams, which getCommonParams later returns, so that map always
 * reflects the most recent list request. Every builder needs a Context whose application context
 * is an SGApplication.
 */
package com.lorletia.iflashbuy.request;

import android.content.Context;
import android.text.TextUtils;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestJSONObject {
    /**
     * Shared across all callers and unset until setCommonParams or buildListJson runs. Each list
     * build replaces the map, so a later call overwrites earlier values.
     */
    static Map<String, String> commonParams;

    /**
     * Stores the given map as is and returns the same reference, so changes the caller makes to it
     * afterwards are visible through getCommonParams.
     */
    public static Map<String,String> setCommonParams(Map<String,String> params) {
        RequestJSONObject.commonParams = params;
        return commonParams;
    }

    /**
     * Fills the general-purpose body: the fixed identity fields are always put, and each optional
     * field is added only when TextUtils.isEmpty is false. isEmpty is true for both null and "",
     * so an empty title or id leaves that key out entirely instead of sending a blank value.
     */
    public static JSONObject buildBaseJson(Context context,RequestParam requestParam) {
        JSONObject json = new JSONObject();
        try {
            // The cast requires the application context to be an SGApplication; any other
            // Application type throws ClassCastException here.
            json.put(JsonConstant.imei, ((SGApplication)context.getApplicationContext()).getUuid());
            json.put(JsonConstant.key, UserUtils.getUserToken(context));
            json.put(JsonConstant.version, SystemIntentUtils.getVersionName(context));
            json.put(JsonConstant.channel, AppConstant.SESSION_TOKEN);
            json.put(JsonConstant.system, requestParam.getSystem());
            // idKey and leaguerId both carry the same user id from UserUtils.
            json.put(JsonConstant.idKey, UserUtils.getUserId(context));
            json.put(JsonConstant.leaguerId, UserUtils.getUserId(context));
            json.put(JsonConstant.screen, requestParam.getScreen());
            json.put(JsonConstant.location, requestParam.getLocation());
            json.put(JsonConstant.method, requestParam.getMethod());
            if(!TextUtils.isEmpty(SGApplication.locationDetail)){
                json.put(JsonConstant.address, SGApplication.locationDetail);
            }
            if(!TextUtils.isEmpty(requestParam.getTitle())) {
                json.put(JsonConstant.title, requestParam.getTitle());
            }
            if (!TextUtils.isEmpty(requestParam.getType())){
                json.put(JsonConstant.type, requestParam.getType());
            }
            if (!TextUtils.isEmpty(requestParam.getId())){
                json.put(JsonConstant.id, requestParam.getId());
            }
            // Uses a literal key because JsonConstant has no constant for customerId.
            if (!TextUtils.isEmpty(requestParam.getCustomerId())){
                json.put("customerId", requestParam.getCustomerId());
            }
            if (!TextUtils.isEmpty(requestParam.getParam())){
                json.put(JsonConstant.param, requestParam.getParam());
            }
            if (!TextUtils.isEmpty(requestParam.getKeyword())){
                json.put(JsonConstant.keyword, requestParam.getKeyword());
            }
            if (!TextUtils.isEmpty(requestParam.getBase64Str())){
                json.put(JsonConstant.base64Str, requestParam.getBase64Str());
            }
            if (!TextUtils.isEmpty(requestParam.getFlag())){
                json.put(JsonConstant.flag, requestParam.getFlag());
            }
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers need no try/catch.
            throw new RuntimeException(e);
        }
        return json;
    }
    /**
     * Minimal body with only the identity fields, method and base64Str. Unlike buildBaseJson, it
     * adds no address or optional fields, and base64Str is put even when empty.
     */
    public static JSONObject buildSimpleJson(Context context,RequestParam requestParam){
        JSONObject json = new JSONObject();
        try {
            json.put(JsonConstant.imei, ((SGApplication)context.getApplicationContext()).getUuid());
            json.put(JsonConstant.key, UserUtils.getUserToken(context));
            json.put(JsonConstant.version, SystemIntentUtils.getVersionName(context));
            json.put(JsonConstant.channel, AppConstant.SESSION_TOKEN);
            json.put(JsonConstant.system, requestParam.getSystem());
            json.put(JsonConstant.idKey, UserUtils.getUserId(context));
            json.put(JsonConstant.screen, requestParam.getScreen());
            json.put(JsonConstant.location, requestParam.getLocation());
            json.put(JsonConstant.method, requestParam.getMethod());
            // This key is set unconditionally, so it is sent even when the string is empty.
            json.put(JsonConstant.base64Str, requestParam.getBase64Str());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;
    }
    /**
     * Returns null until a list build or setCommonParams has stored a map.
     */
    public static Map<String,String> getCommonParams(){
        return commonParams;
    }
    /**
     * Builds a paged list body and also stores a matching string map in commonParams as a side
     * effect. That map mirrors type, keyword, sort and param, fixes sysid to "sg", and sends the
     * page fields as pageSize and pageNow.
     */
    public static JSONObject buildListJson(Context context,RequestParam requestParam){
        JSONObject json = new JSONObject();
        // A new map on each call, so commonParams never shares an instance between two list
        // requests.
        Map<String,String> params = new HashMap<>();
        try {
                //常用参数键值

            params.put(JsonConstant.type, requestParam.getType());

            params.put(JsonConstant.keyword, requestParam.getKeyword());

            params.put(JsonConstant.sort, requestParam.getSort());

            params.put(JsonConstant.param, requestParam.getParam());

            params.put("sysid", "sg");

            // Appending "" turns the size into its string form, because the map holds only
            // strings; a size of 20 becomes "20".
            params.put("pageSize", requestParam.getSize()+"");

            params.put("pageNow", requestParam.getPage()+"");

            // The shared map is set before the JSON fields are filled, so if a JSONException is
            // thrown below, commonParams has already changed.
            setCommonParams(params);
            json.put(JsonConstant.imei, ((SGApplication)context.getApplicationContext()).getUuid());
            // In this builder key carries the user id, the same value as idKey, rather than the
            // user token used by the other builders.
            json.put(JsonConstant.key, UserUtils.getUserId(context));
            json.put(JsonConstant.version, SystemIntentUtils.getVersionName(context));
            json.put(JsonConstant.channel, AppConstant.SESSION_TOKEN);
            json.put(JsonConstant.system, requestParam.getSystem());
            json.put(JsonConstant.idKey, UserUtils.getUserId(context));
            json.put(JsonConstant.screen, requestParam.getScreen());
            json.put(JsonConstant.location, requestParam.getLocation());
            json.put(JsonConstant.method, requestParam.getMethod());
            json.put(JsonConstant.id, requestParam.getId());
            json.put(JsonConstant.title, requestParam.getTitle());
            json.put(JsonConstant.type, requestParam.getType());
            json.put(JsonConstant.size, requestParam.getSize());
            json.put(JsonConstant.page, requestParam.getPage());
            json.put(JsonConstant.param, requestParam.getParam());
            if(!TextUtils.isEmpty(SGApplication.locationDetail)){
                json.put(JsonConstant.address, SGApplication.locationDetail);
            }
            // Sort and keyword go into the JSON only when non-empty, although the params map above
            // always holds them.
            if (!TextUtils.isEmpty(requestParam.getSort())) {
                json.put(JsonConstant.sort, requestParam.getSort());
            }
            if (!TextUtils.isEmpty(requestParam.getKeyword())) {
                json.put(JsonConstant.keyword, requestParam.getKeyword());
            }
            if (!TextUtils.isEmpty(requestParam.getFlag())){
                json.put(JsonConstant.flag, requestParam.getFlag());
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;

    }

    /**
     * Body for login or registration: identity fields plus identify, loginPwd and registerCode,
     * with address added when non-empty.
     */
    public static JSONObject buildAuthJson(Context context, RequestParam requestParam, boolean isRealName){
        JSONObject json = new JSONObject();

        try {
            //常用参数键值
            json.put(JsonConstant.imei, ((SGApplication)context.getApplicationContext()).getUuid());
            // Here key holds the device uuid, the same value as imei, not a user token.
            json.put(JsonConstant.key, ((SGApplication)context.getApplicationContext()).getUuid());
            json.put(JsonConstant.method, requestParam.getMethod());
            json.put(JsonConstant.version, SystemIntentUtils.getVersionName(context));
            json.put(JsonConstant.channel, AppConstant.SESSION_TOKEN);
            json.put(JsonConstant.system, requestParam.getSystem());
            json.put(JsonConstant.idKey, UserUtils.getUserId(context));
            json.put(JsonConstant.screen, requestParam.getScreen());
            json.put(JsonConstant.location, requestParam.getLocation());
            // The request's id is sent under the literal key identify, not under JsonConstant.id.
            json.put("identify", requestParam.getId());
            json.put("loginPwd", requestParam.getPassword());
            json.put("registerCode", requestParam.getRegisterCode());
            if(!TextUtils.isEmpty(SGApplication.locationDetail)){
                json.put(JsonConstant.address, SGApplication.locationDetail);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return json;

    }
}
