package com.garvenia.ccbsharedpursesdk.util;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.garvenia.ccbsharedpursesdk.message.CcbPayResultListener;

import org.json.JSONObject;

import java.util.Map;

/**
 * Description: 支付公共状态：当前Activity、结果监听、支付进行中标记，以及结果串的生成与通知
 *
 */
public class CcbPayUtil {

    private static final CcbPayUtil INSTANCE = new CcbPayUtil();

    private Activity activity;
    private CcbPayResultListener resultListener;
    private boolean paying;

    public static CcbPayUtil getInstance() {
        return INSTANCE;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setResultListener(CcbPayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * 支付开始
     */
    public void prepare() {
        paying = true;
    }

    /**
     * 支付流程结束
     */
    public void reset() {
        paying = false;
    }

    public boolean isPaying() {
        return paying;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 结果Map转为JSON串
     */
    public String toResultString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * 应答中 SUCCESS 为 true 时表示成功
     */
    public boolean isSuccess(JSONObject jsonObject) {
        return jsonObject != null && "true".equalsIgnoreCase(jsonObject.optString("SUCCESS"));
    }

    /**
     * 在主线程回调支付结果
     */
    public void notifyPayResult(final String result) {
        CcbSdkLogUtil.log("---支付结果---", result);
        final CcbPayResultListener listener = resultListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPayResult(result);
            }
        });
    }
}
