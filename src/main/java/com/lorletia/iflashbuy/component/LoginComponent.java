/*
 * Sends account-password and third-party login requests and reports each outcome to the caller's
 * handler as a message, not as a return value. Both methods build an auth JSON, can swap in the
 * stored secret key, and post it as the single form field "para" to the query URL. A parsed result
 * with a non-empty item list ends in login_success, carrying the first UserInfo, after the login
 * platform is stored where it is known. login reports errors with login_failed, while thirdLogin
 * reports every failure with dialogDiss.
 */
package com.lorletia.iflashbuy.component;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.login.LoginGsonResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginComponent {
	private Context context;
	private Handler handler;

	public LoginComponent(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * The name goes into the id field. A true flag replaces the "key" built by buildAuthJson with
	 * the user's stored secret key.
	 */
	public void login(String name, String pwd, boolean toDeviceManagerActivity) {
		RequestParam param = new RequestParam();
		param.setMethod("login");
		param.setId(name);
		param.setPassword(pwd);
		JSONObject jobj = RequestJSONObject.buildAuthJson(context, param, true);
		if (toDeviceManagerActivity) {
			try {
				String key = UserUtils.getUserSecretKey(context);
				// An empty stored key, or any exception, keeps the key that buildAuthJson set.
				if (!TextUtils.isEmpty(key)) {
					jobj.remove("key");
					jobj.put("key", key);
				}
			}
			catch (Exception e)
			{
			}
		}
		String serverUrl = AppConstant.getQueryFormUrl();
		OkHttpUtils
			.post()
			.url(serverUrl)
			.addParams("para", jobj.toString())
			.build()
			.execute(new GenericsCallback<LoginGsonResult>(new JsonGenericsSerializator()){

				@Override
				public void onError(Call call, Exception e, int id)
				{
					handler.obtainMessage(R.id.login_failed,  null).sendToTarget();
				}

				@Override
				public void onResponse(LoginGsonResult loginGsonResult, int id)
				{
					try
					{
						// State 1 is checked first, so the server message is shown as a toast and
						// the item list is not read.
						if (loginGsonResult != null && loginGsonResult.getState() == 1) {
							ToastUtils.showToast(context, loginGsonResult.getMessage());
							handler.obtainMessage(R.id.login_failed,  null).sendToTarget();
						} else if (loginGsonResult != null && loginGsonResult.getPage() != null
								&& loginGsonResult.getPage().getDatas() != null
								&& loginGsonResult.getPage().getDatas().getItems() != null) {
							List<UserInfo> userInfo = loginGsonResult.getPage().getDatas().getItems();
							if (userInfo != null && userInfo.size() > 0) {
								// 		用户登录成功
								UserUtils.setUserPlatform(context, "local");
								UserInfo user = userInfo.get(0);
								// Only the first user in the list is passed on; the platform
								// "local" is stored before the message is sent.
								handler.obtainMessage(R.id.login_success,  user).sendToTarget();
							} else {
								// 没有获取到用户信息
								handler.obtainMessage(R.id.login_success,  null).sendToTarget();
							}
						}
					}
					catch (Exception e)
					{
						handler.obtainMessage(R.id.login_success,  null).sendToTarget();
					}
				}});
	}

	/**
	 * 第三方快捷登录
	 */
	public void thirdLogin(final String loginType, String accessToken, String openid, String authConsumerKey,
			boolean toDeviceManagerActivity) {
		// 获取基础的json数据
		RequestParam param = new RequestParam();
		param.setMethod("login");
		JSONObject jobj = RequestJSONObject.buildAuthJson(context, param, true);
		try {
			if (toDeviceManagerActivity) {
				try {
					String key = UserUtils.getUserSecretKey(context);
					if (!TextUtils.isEmpty(key)) {
						jobj.remove("key");
						jobj.put("key", key);
					}
				}
				catch (Exception e)
				{
				}
			}
			// 获取第三方请求参数
			if (!TextUtils.isEmpty(accessToken)) {
				jobj.put("accessToken", accessToken);
			}
			if (!TextUtils.isEmpty(openid)) {
				jobj.put("openid", openid);
			}
			if (!TextUtils.isEmpty(authConsumerKey)) {
				jobj.put("authConsumerKey", authConsumerKey);
			}
			if (!TextUtils.isEmpty(loginType)) {
				jobj.put("loginType", loginType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("para", jobj.toString());
		String serverUrl = AppConstant.getQueryFormUrl();
		OkHttpUtils
			.post()
			.url(serverUrl)
			.addParams("para", jobj.toString())
			.build()
			.execute(new GenericsCallback<LoginGsonResult>(new JsonGenericsSerializator()){

					@Override
					public void onError(Call call, Exception e, int id)
					{
						// 登录失败
						handler.obtainMessage(R.id.dialogDiss).sendToTarget();
					}

					@Override
					public void onResponse(LoginGsonResult loginGsonResult, int id)
					{
						try
						{
							if (loginGsonResult != null && loginGsonResult.getPage() != null
									&& loginGsonResult.getPage().getDatas() != null
									&& loginGsonResult.getPage().getDatas().getItems() != null) {
								List<UserInfo> userInfo = loginGsonResult.getPage().getDatas().getItems();
								if (userInfo != null && userInfo.size() > 0) {
									// 记录第三方登录的平台
									if (loginType.equals("1")) {
										UserUtils.setUserPlatform(context, "wechat");
									} else if (loginType.equals("2")) {
										UserUtils.setUserPlatform(context, "qq");
									}

									UserInfo user = userInfo.get(0);
									handler.obtainMessage(R.id.login_success,  user).sendToTarget();

								} else {
									// 没有获取到相关用户
									handler.obtainMessage(R.id.dialogDiss).sendToTarget();
								}
							} else {
								handler.obtainMessage(R.id.dialogDiss).sendToTarget();
							}
						}
						catch (Exception e)
						{
							handler.obtainMessage(R.id.dialogDiss).sendToTarget();
						}
					}});
	}
}
