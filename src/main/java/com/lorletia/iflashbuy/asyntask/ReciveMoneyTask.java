/*
 * Claims a coupon for a user on a background thread and reports the result to a
 * ReciveMoneyCallBack on the main thread. doInBackground posts the activity, coupon and user ids
 * to the coupon fetch endpoint and parses the reply with Gson. It stores either the remaining
 * chance count or the server error code in fields and returns only "success" or "error".
 * onPostExecute reads those fields, so they carry state between the two phases and must be set
 * before the background method returns.
 */
package com.lorletia.iflashbuy.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.product.ReciveMoneyResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.solvalio.library.log.KLog;
import com.solvalio.library.network.OkHttpUtils;
import com.google.gson.Gson;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.OkHttp3Instrumentation;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

@Instrumented
public class ReciveMoneyTask extends AsyncTask<String, Integer, String> {

    private Context ctx;
    /**
     * Stays "0" unless the server answers with status "error" or "fail". Bad arguments, HTTP
     * failures and exceptions all reach fail with "0".
     */
    private String errorCode = "0";
    private ReciveMoneyCallBack callBack;
    /**
     * Remaining chance count from a successful reply; stays 0 when the reply has no data object.
     */
    private int chance;

    public ReciveMoneyTask(Context ctx, ReciveMoneyCallBack callBack) {
        this.ctx = ctx;
        this.callBack = callBack;
    }

    /**
     * 自定义回调方法
     */
    public static abstract class ReciveMoneyCallBack {
        public abstract void success(int chance);

        public abstract void fail(String errorCode);
    }

    /**
     * 后台
     */
    protected String doInBackground(String... params) {
        String backResult = "error";
        // Exactly three arguments are needed, in the order activityId, couponId, userId. Any other
        // count skips the request and the task reports fail("0").
        if (params != null && params.length == 3) {
            RequestParam param = new RequestParam();
            JSONObject jsonObject = RequestJSONObject.buildAuthJson(ctx, param, false);
            FormBody body = new FormBody.Builder()
                    .add("activityId", params[0])
                    .add("couponId", params[1])
                    .add("userId", params[2])
                    .add("para", jsonObject.toString())
                    .build();

            String url = AppConstant.getBaseUrl() + "/iflashbuy/rest/coupon/fetch.do";
            Request request = new Request.Builder().url(url).post(body).build();
            try {
                OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
                // For any non-null client the instanceof test holds, so the call is built through
                // OkHttp3Instrumentation.newCall.
                Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request);
                Response response = call.execute();
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    Log.i("logmsg", "领取红包成功" + result);
                    Gson gson = new Gson();
                    ReciveMoneyResult reciveMoneyResult = gson.fromJson(result, ReciveMoneyResult.class);
                    // A reply with a null status throws here, and the catch below turns it into
                    // "error".
                    if (reciveMoneyResult != null && reciveMoneyResult.getStatus().equals("success")) {
                        if (reciveMoneyResult.getData() != null) {
                            chance = reciveMoneyResult.getData().getLeftChance();
                        }
                        backResult = "success";
                    } else if (reciveMoneyResult != null && (reciveMoneyResult.getStatus().equals("error") || reciveMoneyResult.getStatus().equals("fail"))) {
                        errorCode = reciveMoneyResult.getErrorCode();
                        backResult = "error";
                    } else {
                        backResult = "error";
                    }
                } else {
                    Log.i("logmsg", "领取红包失败");
                    // The body is not read on this path, so closing the response releases the
                    // connection.
                    response.close();
                    backResult = "error";
                }
            } catch (Exception e) {
                KLog.e("logmsg", e);
                backResult = "error";
            }
        }
        return backResult;
    }

    /**
     * Returns false for null and for whitespace-only strings such as "  ", and true for "a ".
     */
    public boolean isNotBlank(String str) {
        if (str != null && !str.trim().equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 完成时设置
     */
    protected void onPostExecute(String result) {
        // result is never null, since doInBackground returns only "success" or "error".
        if (result.equals("success")) {
            if (callBack != null) {
                callBack.success(chance);
            }
        } else {
            if (callBack != null) {
                callBack.fail(errorCode);
            }
        }
    }
}
