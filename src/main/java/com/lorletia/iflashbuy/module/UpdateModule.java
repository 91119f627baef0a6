/*
 * Asks the server for the latest app version and tells observers whether to update. setContext
 * keeps the context, opens the UserInfo preferences and registers UpdateCallback with
 * NotificationCenter. checkUpdate then posts a getSoftVersion request as a form field and handles
 * the reply on an OkHttp worker thread. parseUpdateJsonResult turns the raw body into an
 * UpdateGsonResult, and onResponse compares the first item's id with the installed version code. A
 * parsed reply ends in exactly one signal: a broadcast, a forced or optional update callback, or
 * no-version; an indexVersion found in props is also saved.
 */
package com.lorletia.iflashbuy.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.update.Properties;
import com.lorletia.iflashbuy.entity.update.UpdateData;
import com.lorletia.iflashbuy.entity.update.UpdateGsonResult;
import com.lorletia.iflashbuy.entity.update.UpdateItem;
import com.lorletia.iflashbuy.entity.update.UpdatePage;
import com.lorletia.iflashbuy.framework.NotificationCenter;
import com.lorletia.iflashbuy.module.callback.UpdateCallback;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.solvalio.library.network.OkHttpUtils;
import com.mato.sdk.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.OkHttp3Instrumentation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class UpdateModule extends AbsModule {

	/** 强制 */
	public static final String FORCE = "0";

	/**
	 * Sent as the request method so the server answers with version data; REQUEST_SYSTEM goes in
	 * as the type.
	 */
	private final String REQUEST_METHOD = "getSoftVersion";
	private final String REQUEST_SYSTEM = "android";

	/**
	 * Null until setContext runs; onResponse writes indexVersion through it.
	 */
	private SharedPreferencesUtils pref = null;

	@Override
	public void setContext(Context context) {

		this.context = context;
		// Version-related values share the UserInfo preference file.
		this.pref = new SharedPreferencesUtils(context, "UserInfo");

		// checkUpdate looks up this observer and uses pref, so setContext must run first.
		NotificationCenter.INSTANCE.addCallbacks(UpdateCallback.class);
	}

	/**
	 * 是否需要更新
	 * 
	 * @param sendBroadcast
	 *            有新版本时是否以广播通知：TRUE发送广播FALSE通知回调
	 */
	public void checkUpdate(final boolean sendBroadcast) {
		// The request adds only type android and method getSoftVersion to the base JSON built from
		// the context.
		RequestParam param = new RequestParam();
		param.setType(REQUEST_SYSTEM);
		param.setMethod(REQUEST_METHOD);
		JSONObject jsonObject = RequestJSONObject.buildBaseJson(context, param);
		String url = AppConstant.getQueryFormUrl();
		FormBody.Builder formBuilder = new FormBody.Builder();
		// The whole JSON text travels in one form field named para, posted to the query form URL.
		formBuilder.add("para", jsonObject.toString());
		FormBody requestBody = formBuilder.build();
		Request okRequest = new Request.Builder().url(url).post(requestBody).build();
		OkHttpClient mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
		Call call = !(mOkHttpClient instanceof OkHttpClient) ? mOkHttpClient.newCall(okRequest) : OkHttp3Instrumentation.newCall((OkHttpClient) mOkHttpClient, okRequest);
		// enqueue returns at once; both callbacks run on an OkHttp worker thread, so observers are
		// called off the caller's thread.
		call.enqueue(new Callback() {
			// A network or I/O failure is reported as no new version, the same as a body that
			// cannot be parsed.
			@Override
			public void onFailure(Call call, IOException arg1) {
				// 请求失败(无最新的版本号)
				NotificationCenter.INSTANCE.getObserver(UpdateCallback.class).onUpdateNoVersion();
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// A null result means the body was not valid JSON. In that case observers are told
				// there is no new version and nothing is stored.
				UpdateGsonResult updateGsonResult = parseUpdateJsonResult(response);
				if (updateGsonResult == null) {
					NotificationCenter.INSTANCE.getObserver(UpdateCallback.class).onUpdateNoVersion();
					return;
				}
				// Stays true unless a newer version has been announced; it decides whether the
				// fallback no-version signal fires below.
				boolean isThisVersion = true;
				// After a successful parse the page is always set, so this block runs for every
				// valid reply.
				if (updateGsonResult != null && updateGsonResult.getPage() != null) {
					UpdatePage page = updateGsonResult.getPage();
					// 数据区域
					UpdateData data = page.getDatas();
					if (data != null) {
						List<UpdateItem> datas = data.getItems();
						if (datas != null && datas.size() > 0) {
							// Only the first item is read; any further items are ignored.
							UpdateItem item = datas.get(0);// 获取版本号
							int versionCode = SystemIntentUtils.getVersionCode(context);// 获取当前版本
							// A missing or non-numeric id is treated as the current version, so
							// observers are told there is no new version.
							int newVersionCode;
							try {
								newVersionCode = Integer.valueOf(item.getId());// 服务器版本
							} catch (NumberFormatException e) {
								newVersionCode = versionCode;
							}
							// Example: a server id of 12 against an installed code of 10 announces
							// an update, while an id of 10 or 9 falls through to no-version.
							if (newVersionCode > versionCode) {
								// 通知界面显示更新提示窗口
								if (sendBroadcast) {// 以广播通知
									// In broadcast mode the force flag is not checked; receivers
									// get the whole item under item.key and decide for themselves.
									Intent intent = new Intent(AppConstant.UPDATE_RECEIVE);
									intent.putExtra("item.key", item);
									context.sendBroadcast(intent);
									isThisVersion = false;
								} else {
									// Force is signalled by the string 0: force 0 calls
									// onUpdateForce, while force 1 or an empty value calls
									// onUpdateNoForce.
									if (TextUtils.equals(FORCE, item.getForce())) {// 强制
										NotificationCenter.INSTANCE.getObserver(UpdateCallback.class).onUpdateForce(item);
										isThisVersion = false;
									} else {// 不强制
										NotificationCenter.INSTANCE.getObserver(UpdateCallback.class).onUpdateNoForce(item);
										isThisVersion = false;
									}
								}
							}
						}
					}

					if (isThisVersion) {// 无版本
						NotificationCenter.INSTANCE.getObserver(UpdateCallback.class).onUpdateNoVersion();
					}

					// Stored whether or not an update was found, because props are read from the
					// page independently of the items.
					Properties props = page.getProps();
					if (props != null) {
						int indexVersion = props.getIndexVersion();
						// A props block without indexVersion stores 0, since optInt defaults to 0.
						pref.putInt("indexVersion", indexVersion);
					}
				}
			}
		});
	}

	/**
	 * Builds the result by hand with org.json. Missing keys give 0 from optInt and empty text from
	 * optString, so an item without an id later compares as the current version. Only malformed
	 * JSON returns null; a missing page, datas or items still yields a result with those parts
	 * empty.
	 */
	private UpdateGsonResult parseUpdateJsonResult(Response response) throws IOException {
		UpdateGsonResult uResult = null;
		// Reads the whole body at once; an I/O error here propagates out of onResponse, and the
		// bytes are decoded with the platform default charset.
		byte[] result = response.body().bytes();
		String resultStr = new String(result);
		uResult = new UpdateGsonResult();
		try {
			JSONObject jsonObject = new JSONObject(resultStr);
			int state = jsonObject.optInt("state");
			String message = jsonObject.optString("message");
			uResult.setState(state);
			uResult.setMessage(message);
			JSONObject pageJsonObj = jsonObject.optJSONObject("page");
			UpdatePage uPage = new UpdatePage();
			// Without a page object the result carries an empty UpdatePage with neither datas nor
			// props.
			if (pageJsonObj != null) {
				JSONObject datasJsonObj = pageJsonObj.optJSONObject("datas");
				if (datasJsonObj != null) {
					JSONArray itemsJsonArray = datasJsonObj.optJSONArray("items");
					// Created even when items is absent, so data.getItems() is empty rather than
					// null whenever datas exists.
					List<UpdateItem> uItems = new ArrayList<UpdateItem>();
					if (itemsJsonArray != null) {
						for (int i = 0; i < itemsJsonArray.length(); i++) {
							JSONObject itemJsonObj = itemsJsonArray.optJSONObject(i);
							String id = itemJsonObj.optString("id");
							String isForced = itemJsonObj.optString("force");
							String versionCode = itemJsonObj.optString("version");
							String url = itemJsonObj.optString("url");
							String desc = itemJsonObj.optString("desc");
							UpdateItem uItem = new UpdateItem();
							uItem.setForce(isForced);
							uItem.setVersion(versionCode);
							uItem.setId(id);
							uItem.setUrl(url);
							uItem.setDesc(desc);
							uItems.add(uItem);
						}
					}
					UpdateData uData = new UpdateData();
					int totalSize = datasJsonObj.optInt("totalSize");
					int type = datasJsonObj.optInt("type");
					String title = datasJsonObj.optString("title");
					uData.setTotalSize(totalSize);
					uData.setType(type);
					uData.setTitle(title);
					uData.setItems(uItems);
					uPage.setDatas(uData);
				}
				JSONObject propJsonObj = pageJsonObj.optJSONObject("props");
				if (propJsonObj != null) {
					int indexVersion = propJsonObj.optInt("indexVersion");
					Properties uProp = new Properties();
					uProp.setIndexVersion(indexVersion);
					uPage.setProps(uProp);
				}
			}
			uResult.setMessage(message);
			uResult.setState(state);
			uResult.setPage(uPage);
		} catch (JSONException e) {
			// Only the top-level JSONObject constructor can throw here, since the opt calls do
			// not; a body that is not a JSON object therefore yields null, which onResponse treats
			// as no version.
			uResult = null;
			e.printStackTrace();
		}
		return uResult;
	}
}
