package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lorletia.iflashbuy.entity.ccb.BaseReq;
import com.lorletia.iflashbuy.entity.ccb.SecurityReqBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 建行钱包报文的发送（POST 表单）：报文头各字段作为表单字段，安全请求另带请求体各字段。
 * 结果在主线程回调 RequestCallBack。
 */
public class HttpXutils {

    private static HttpXutils instance;
    private final HttpUtils httpUtils = new HttpUtils(30000);

    public static synchronized HttpXutils getInstance() {
        if (instance == null) {
            instance = new HttpXutils();
        }
        return instance;
    }

    /**
     * 报文头加安全请求体（系统时间、设备号、加密的交易信息）
     */
    @SuppressWarnings("unchecked")
    public void sendSecureRequest(Context context, String url, BaseReq baseReq, SecurityReqBody reqBody,
                                  RequestCallBack callback) {
        RequestParams params = paramsOf(baseReq);
        if (reqBody != null) {
            params.addBodyParameter("SYSTEM_TIME", nullToEmpty(reqBody.SYSTEM_TIME));
            params.addBodyParameter("HARDWARESN", nullToEmpty(reqBody.HARDWARESN));
            params.addBodyParameter("base64_Ecrp_Txn_Inf", nullToEmpty(reqBody.base64_Ecrp_Txn_Inf));
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }

    /**
     * 只发报文头各字段
     */
    @SuppressWarnings("unchecked")
    public void sendPlainRequest(Context context, String url, BaseReq req, RequestCallBack callBack) {
        httpUtils.send(HttpRequest.HttpMethod.POST, url, paramsOf(req), callBack);
    }

    /**
     * 只发报文的 ccbParam
     */
    @SuppressWarnings("unchecked")
    public void sendRequest(Context context, String url, BaseReq baseReq, RequestCallBack callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ccbParam", baseReq == null ? "" : nullToEmpty(baseReq.ccbParam));
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }

    /**
     * 报文对象的各个字段转为表单字段
     */
    private static RequestParams paramsOf(BaseReq req) {
        RequestParams params = new RequestParams();
        if (req == null) {
            return params;
        }
        try {
            JSONObject json = new JSONObject(JsonUtils.toJson(req));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.addBodyParameter(key, json.optString(key, ""));
            }
        } catch (JSONException e) {
            params.addBodyParameter("ccbParam", nullToEmpty(req.ccbParam));
        }
        return params;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
