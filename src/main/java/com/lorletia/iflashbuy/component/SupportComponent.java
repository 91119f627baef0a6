/*
 * Posts a like ("support") for one item to the server and updates the given image view from the
 * callback, all in one static call.
 */
package com.lorletia.iflashbuy.component;

import android.content.Context;
import android.widget.ImageView;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class SupportComponent {

	/**
	 * type and id are sent as the request's type and id. On error the view is enabled again and a
	 * failure toast is shown. Any response, whatever its content, sets the background to resId.
	 */
	public static void addSupport(final Context context, final ImageView imgvFav, final int resId, int type, String id) {
		// 商品点赞
		RequestParam param = new RequestParam();
		param.setMethod("saveSupportProductStatus");
		param.setId(id);
		param.setType(String.valueOf(type));
		JSONObject json = RequestJSONObject.buildBaseJson(context, param);
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("para", json.toString());
		String serverUrl = AppConstant.getQueryFormUrl();
		OkHttpUtils
			.post()
			.url(serverUrl)
			.addParams("para", json.toString())
			.build()
			.execute(new StringCallback(){

					@Override
					public void onError(Call call, Exception e, int id)
					{
						ToastUtils.showToast(context, context.getString(R.string.support_failed));
						imgvFav.setEnabled(true);
					}

					@Override
					public void onResponse(String s, int id)
					{
						imgvFav.setBackgroundResource(resId);
					}});
	}
}
