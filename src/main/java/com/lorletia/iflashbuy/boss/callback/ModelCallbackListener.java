/*
 * Sends one POST request per listener and turns the reply into a Handler message for the UI
 * thread. The constructor stores the context, handler, method tag and parse class, and creates a
 * RequestParam that carries the method. setParams may then fill keyword, id, page or type before
 * postData builds the JSON body and posts it. Replies go to callBackJson and network errors go to
 * fail. Every message carries the pair {method, payload} with the http_callback_success, failed or
 * timeout id, so one handler can tell several listeners apart by the method string.
 */
package com.lorletia.iflashbuy.boss.callback;

import android.content.Context;
import android.os.Handler;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 网络请求回调对象，通过Handler把结果发送给UI线程
 */
public class ModelCallbackListener {

	private RequestParam param = null;// 请求参数

	/**
	 * Rebuilt by each postData call from the current param.
	 */
	private JSONObject jsonObject = null;

	private String method = "";// 请求方法名

	private Context ctx;

	private Handler handler;

	/**
	 * When null, callBackJson hands the raw response string to the handler instead of a parsed
	 * object.
	 */
	@SuppressWarnings("rawtypes")
	private Class clazz;

	/**
	 * 创建一个回调对象
	 * 
	 * @param ctx
	 * @param handler  控制UI线程
	 * @param method  回调方法标记
	 * @param clazz  数据解析类
	 */
	public ModelCallbackListener(Context ctx, Handler handler, String method,
			@SuppressWarnings("rawtypes") Class clazz) {
		this.ctx = ctx;
		this.handler = handler;
		this.method = method;
		this.clazz = clazz;
		init();
	}

	/**
	 * Must run after method is assigned, because the method name is copied into the new
	 * RequestParam here.
	 */
	private void init() {
		param = new RequestParam();
		param.setMethod(method);
	}

	/**
	 * HTTP post请求
	 */
	public void postData() {
		// Built at send time, so setParams calls made before postData are included, while calls
		// made after it only affect the next post.
		jsonObject = RequestJSONObject.buildListJson(ctx, param);
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();
		// The JSON travels as the single form field "para". The callback's onError and onResponse
		// route the outcome into fail or callBackJson.
		OkHttpUtils
				.post()
				.url(url)
				.addParams("para", jsonObject.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						fail("网络异常！");
					}

					@Override
					public void onResponse(String response, int id) {
						callBackJson(response);
					}
				});
	}

	/**
	 * 通过HTTP返回JSON字符串创建通用的Object
	 */
	@SuppressWarnings("unchecked")
	public void callBackJson(String json) {
		try {
			if (clazz != null) {
				Gson gson = new Gson();
				Object result = gson.fromJson(json, clazz);
				// A null result, for example from an empty reply body, is reported as a failure
				// with null as the payload.
				if (result != null) {
					handler.obtainMessage(R.id.http_callback_success, new Object[] { method, result }).sendToTarget();
				} else {
					handler.obtainMessage(R.id.http_callback_failed, new Object[] { method, result }).sendToTarget();
				}
			} else {
				handler.obtainMessage(R.id.http_callback_success, new Object[] { method, json }).sendToTarget();
			}
		} catch (Exception e1) {
			// A parse exception is reported to the handler as a failure.
			e1.printStackTrace();
			fail("数据解析异常！");
		}
	}

	/**
	 * post失败回调
	 * 
	 * @param msg
	 */
	public void fail(String msg) {
		handler.obtainMessage(R.id.http_callback_failed,
				new Object[] { method, msg }).sendToTarget();
	}

	/**
	 * post超时回调
	 * 
	 * @param msg
	 */
	public void timeOut(Object msg) {
		handler.obtainMessage(R.id.http_callback_timeout,
				new Object[] { method, msg }).sendToTarget();
	}

	/**
	 * 设置参数
	 * 
	 * @param params
	 */
	public void setParams(HashMap<String, String> params) {
		for (String key : params.keySet()) {
			String value = params.get(key);
			parseParam(key, value);
		}
	}

	/**
	 * Keys other than these four are ignored. "page" goes through Integer.parseInt, so a
	 * non-numeric value such as "2a" throws NumberFormatException out of setParams.
	 */
	private void parseParam(String key, String value) {
		if ("keyword".equals(key)) {
			param.setKeyword(value);
		} else if ("id".equals(key)) {
			param.setId(value);
		} else if ("page".equals(key)) {
			param.setPage(Integer.parseInt(value));
		} else if ("type".equals(key)) {
			param.setType(value);
		}
	}
}
