/*
 * Asks the server to open a red-pack box for the current user in the background and hands the raw
 * response body to a CallBack. doInBackground posts the user id from UserUtils and a JSON "para"
 * built by RequestJSONObject.buildListJson to the openbox endpoint. It returns the body text, or
 * an empty string on any failure. onPostExecute calls success only with a non-empty body, so
 * failures produce no callback at all.
 */
package com.lorletia.iflashbuy.asyntask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.redpack.OpenBoxItem;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.solvalio.library.network.OkHttpUtils;
import com.google.gson.JsonSyntaxException;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.OkHttp3Instrumentation;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

@Instrumented
public class RedPackTask extends AsyncTask<Void, Integer, String> {
    private final String tag = "RedPackTask";

    private Context ctx;
    private RequestParam param = null;
    private OpenBoxItem data;
    private JSONObject jsonObject = null;
    private CallBack callBack;

    /**
     * 构造方法 初始化参数
     */
    public RedPackTask(Context ctx, CallBack callBack) {
        this.ctx = ctx;
        this.callBack = callBack;
    }

    /**
     * 数据回调
     */
    public static abstract class CallBack {
        /**
         * Receives the unparsed server reply, so the caller does any JSON parsing.
         */
        public abstract void success(String str);

    }


    /**
     * 后台
     */
    protected String doInBackground(Void... params) {
        param = new RequestParam();
        jsonObject = RequestJSONObject.buildListJson(ctx, param);
        // The empty string is the failure marker that onPostExecute tests for.
        String backResult = "";
        String url = AppConstant.getBaseUrl() + "/iflashbuy/rest/coupon/openbox.do?";
        FormBody body = new FormBody.Builder()
                .add("userId", UserUtils.getUserId(ctx))
                .add("para", jsonObject.toString())
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
            // For any non-null client the instanceof test holds, so the call goes through
            // OkHttp3Instrumentation.newCall.
            Call call = !(okHttpClient instanceof OkHttpClient) ? okHttpClient.newCall(request) : OkHttp3Instrumentation.newCall(okHttpClient, request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                backResult = response.body().string();
                Log.e("RedPackTaskOK:", backResult);
            } else {
                Log.i(tag, "获取红包失败");
                // The body is closed unread to release the connection, and backResult stays empty.
                response.body().close();
            }
        } catch (Exception e) {
            // Network and I/O errors also leave the empty marker, so the callback is skipped.
            backResult = "";
        }
        return backResult;
    }

    /**
     * 完成时设置
     */
    protected void onPostExecute(String result) {
        try {
            Log.e("RedPackTask", result);
            // An empty result, which covers both HTTP failures and exceptions, ends the task with
            // no callback.
            if (!TextUtils.isEmpty(result)) {
                if (callBack != null){
                    callBack.success(result);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            Log.e("RedPackTask", "RedPackTask", e);

        }
    }


}
