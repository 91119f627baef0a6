/*
 * Sends one myActivityClick request for a given id. request() packs the id and method into a
 * RequestParam, and startThread() passes it to RequestJSONObject.buildBaseJson and posts the
 * result as the "para" form field to the query URL. The post is asynchronous and both callbacks
 * take no action, so the caller gets no outcome back.
 */
package com.lorletia.iflashbuy.request;

import android.content.Context;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class RequestData {

	private String id = "";
	private RequestParam param;
	private JSONObject jsonObject;

	private Context context;

	public RequestData(Context context,String id) {
		this.context=context;
		this.id = id;
	}

	/**
	 * This is the only path to startThread, and it sets param before startThread reads it. Each
	 * call builds a fresh RequestParam.
	 */
	public void request() {
		param = new RequestParam();
		param.setId(id);
		param.setMethod(RequestMethod.myActivityClick);
		startThread();

	}

	private void startThread() {
		jsonObject = RequestJSONObject.buildBaseJson(context, param);
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("para", jsonObject.toString());
		String url = AppConstant.getQueryFormUrl();
		OkHttpUtils.post()
		.url(url).addParams("para", jsonObject.toString()).build()
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {

			}

			@Override
			public void onResponse(String response, int id) {

			}
		});

	}
}
