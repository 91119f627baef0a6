/*
 * Keeps the saved login fresh in the background and writes the outcome into UserUtils rather than
 * returning it. When the stored platform is empty or "local", it posts a "login" request with the
 * stored id and password and saves the first returned UserInfo. For any other platform, it posts
 * "getLeaguer" and copies the first member's name, image and magical number into UserUtils,
 * storing credentials only if no one is logged in yet. A failed request on either path marks the
 * user as logged out. Results arrive in the OkHttpUtils callbacks, so the task's own return value
 * carries nothing.
 */
package com.lorletia.iflashbuy.activity.common;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerGsonResult;
import com.lorletia.iflashbuy.entity.leaguer.LeaguerItem;
import com.lorletia.iflashbuy.entity.login.LoginGsonResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.UserUtils;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 登录的异步任务
 */
public class LoginTask extends AsyncTask<Void, Integer, String> {


	/**
	 * Context used for every UserUtils read and write and for building the request JSON; the
	 * callbacks keep using it after doInBackground returns.
	 */
	private Context ctx;

	public LoginTask(Context ctx) {
		this.ctx = ctx;
	}

	public interface CallBack {
		void onResult(String result);
	}

	protected void onPostExecute(String result) {
	}

	protected String doInBackground(Void... params) {
		// An empty platform counts as "local", so a device with no platform saved yet goes through
		// the id and password login.
		if (TextUtils.isEmpty(UserUtils.getUserPlatform(ctx)) || UserUtils.getUserPlatform(ctx).equals("local")) {
			RequestParam param = new RequestParam();
			param.setMethod("login");
			param.setId(UserUtils.getLoginId(ctx));
			param.setPassword(UserUtils.getLoginPWD(ctx));
			// The id and password set on param above go into this auth JSON.
			JSONObject jsonObject = RequestJSONObject.buildAuthJson(ctx, param, true);
			Map<String, String> multiParams = new HashMap<String, String>();
			multiParams.put("para", jsonObject.toString());
			String url = AppConstant.getQueryFormUrl();
			// The whole request JSON is sent as one form field named "para".
			OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<LoginGsonResult>(new JsonGenericsSerializator()) {

				@Override
				public void onError(Call call, Exception e, int id) {
					// Any failure here, network or parsing, clears the login state, so the rest of
					// the app treats the user as logged out.
					UserUtils.setLoginState(ctx, false);
				}

				@Override
				public void onResponse(LoginGsonResult response, int id) {
					if (response != null && response.getPage() != null && response.getPage().getDatas() != null && response.getPage().getDatas().getItems() != null) {
						List<UserInfo> list = response.getPage().getDatas().getItems();
						if (list != null && list.size() > 0) {
							// The platform becomes "local" only when at least one user comes back,
							// so later runs keep taking this branch only after a real success.
							UserUtils.setUserPlatform(ctx, "local");

							UserInfo u = list.get(0);
							// Only the first returned user is saved; any further items are
							// ignored.
							UserUtils.saveUserInfo(ctx, u, true);
						}
					}
				}
			});
		} else {
			RequestParam param = new RequestParam();
			param.setMethod("getLeaguer");
			// No id or password is set on this request; it carries only the method name and
			// whatever buildBaseJson adds.
			JSONObject jsonObject = RequestJSONObject.buildBaseJson(ctx, param);
			Map<String, String> multiParams = new HashMap<String, String>();
			multiParams.put("para", jsonObject.toString());
			String url = AppConstant.getQueryFormUrl();
			OkHttpUtils.post().url(url).addParams("para", jsonObject.toString()).build().execute(new GenericsCallback<LeaguerGsonResult>(new JsonGenericsSerializator()) {

				@Override
				public void onError(Call call, Exception e, int id) {
					UserUtils.setLoginState(ctx, false);
				}

				@Override
				public void onResponse(LeaguerGsonResult response, int id) {
					try {
						if (response != null && response.getPage() != null && response.getPage().getDatas() != null && response.getPage().getDatas().getItems() != null) {
							List<LeaguerItem> list = response.getPage().getDatas().getItems();
							if (list != null && list.size() > 0) {
								LeaguerItem l = list.get(0);
								// Credentials are written only when no one is logged in, so stored
								// ones are not replaced. Name, image and magical number are
								// refreshed on every success.
								if (!UserUtils.isLogin(ctx)) {
									UserUtils.saveUserCredentials(ctx, l.getId(), l.getLoginPwd(), l.getName());
								}
								UserUtils.setLoginState(ctx, true);
								UserUtils.setUserName(ctx, l.getName());
								UserUtils.setUserImage(ctx, l.getImage());
								UserUtils.setMagicalNum(ctx, l.getMagicalNum());
							}
						}
					} catch (Exception e) {
						// Catching here keeps a malformed member record from escaping the
						// callback.
						e.printStackTrace();
					}

				}
			});
		}

		return "";
	}

	public boolean isNotEmpty(String str) {
		// True for a non-null string with at least one non-whitespace character: " " gives false,
		// " a " gives true.
		return ((str != null) && (!(str.trim().equals(""))));
	}
}
