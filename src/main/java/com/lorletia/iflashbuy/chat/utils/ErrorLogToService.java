/*
 * Collects chat error details from a string map and builds a JSON request body from them. The
 * constructor copies six keys into fields. sendData gives param a new RequestParam with its method
 * set to getParticipant, then calls startThread. getParams reads param, so sendData must run
 * before it or the first param call throws NullPointerException. Device, user and app fields are
 * always written; each copied map value is written only when it is non-empty.
 */
package com.lorletia.iflashbuy.chat.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.UserUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求消息类
 */
public class ErrorLogToService {

    private Activity context;
    private RequestParam param;
    private String jid;
    private String pwd;
    private String friJid;
    private String sysError;
    private String type;
    private String suggest;
    private JSONObject jsonObject;

    /**
     * A key missing from the map leaves its field null, and getParams omits a null field just as
     * it omits an empty one.
     */
    public ErrorLogToService(Activity context, HashMap<String, String> map) {
        this.context = context;
        this.jid = map.get("jid");
        this.friJid = map.get("friJid");
        this.pwd = map.get("pwd");
        this.sysError = map.get("sysError");
        this.type = map.get("type");
        this.suggest = map.get("suggest");
    }

    /**
     * Each call replaces param, so the method name is reset to getParticipant before startThread
     * runs.
     */
    public void sendData() {
        param = new RequestParam();
        param.setMethod("getParticipant");
        startThread();
    }

    private void startThread() {
    }

    /**
     * Adds nine keys unconditionally, from imei through method, and then the six optional fields
     * only when TextUtils.isEmpty is false. Any JSONException is rethrown as an unchecked
     * RuntimeException.
     */
    private JSONObject getParams() {
        JSONObject json = new JSONObject();
        try {
            // The cast assumes the application context is an SGApplication; any other type throws
            // ClassCastException here.
            json.put("imei", ((SGApplication) context.getApplicationContext()).getUuid());
            json.put("key", UserUtils.getImeiKey(context));
            json.put("version", SystemIntentUtils.getVersionName(context));
            json.put("channel", AppConstant.SESSION_TOKEN);
            json.put("system", param.getSystem());
            json.put("idKey", UserUtils.getUserId(context));
            json.put("screen", param.getScreen());
            json.put("location", param.getLocation());
            json.put("method", param.getMethod());

            if (!TextUtils.isEmpty(this.jid)) {
                json.put("jid", this.jid);
            }
            if (!TextUtils.isEmpty(this.friJid)) {
                json.put("friJid", this.friJid);
            }
            if (!TextUtils.isEmpty(this.pwd)) {
                json.put("pwd", this.pwd);
            }
            if (!TextUtils.isEmpty(this.sysError)) {
                json.put("sysError", this.sysError);
            }
            if (!TextUtils.isEmpty(this.type)) {
                json.put("type", this.type);
            }
            if (!TextUtils.isEmpty(this.suggest)) {
                json.put("suggest", this.suggest);
            }
            return json;
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
