/*
 * Stand-in for the CCB security control (eSafeLib), written for this project from its callers
 * (EsafeUtils, CCBFaceActivity). It answers the registration values of the configuration it is
 * created with; it has no device id or location to give (empty strings), and it cannot decrypt
 * the bank's encrypted answers (decrypt answers null).
 */
package com.ccb.crypto.tp.tool;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class eSafeLib {

    private final JSONObject config;

    public eSafeLib(Context context, String config) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(config);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.config = parsed;
    }

    public String getSysCode() {
        return config.optString("SYS_CODE");
    }

    public String getAppName() {
        return config.optString("APP_NAME");
    }

    public String getMpCode() {
        return config.optString("MP_CODE");
    }

    public String getSecVersion() {
        return config.optString("SEC_VERSION");
    }

    public String getImei() {
        return "";
    }

    public String getGpsInfo() {
        return "";
    }

    public String decrypt(String encrypted) {
        return null;
    }
}
