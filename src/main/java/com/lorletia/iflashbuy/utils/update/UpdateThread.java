/*
 * Asks the server whether a newer app version exists and routes the answer to the handler or to a
 * broadcast. run posts the current version name and platform, plus the fields and signature from
 * addCommonParams, to the software-info endpoint via OkHttpUtils. The response callback compares
 * the returned item id, read as an int, with the installed version code. When silent, a newer
 * version goes out as an UPDATE_ACTION broadcast; otherwise it goes to the handler as update_force
 * or update_notforce carrying the item. All other outcomes send update_no_version, and only the
 * two no-newer-version cases record today's date in "update.date".
 */
package com.lorletia.iflashbuy.utils.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lorletia.iflashbuy.IPConfig;
import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.update.UpdateGson;
import com.lorletia.iflashbuy.entity.update.UpdateItem;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.SharedPreferencesUtils;
import com.lorletia.iflashbuy.utils.SystemIntentUtils;
import com.lorletia.iflashbuy.utils.TimeUtils;
import com.lorletia.iflashbuy.utils.ZcodeSignHelper;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UpdateThread implements Runnable {

	private Context context;
	private Handler handler;
	private final String apiMethod = "getSoftVersion";
    private final String platform = "android";
	private final static String paramFormat = "version=%s&platform=android&key=%s&imei=%s&sysid=sg";
	private final String TAG = "UpdateThread";
	private SharedPreferencesUtils prefs;
	private RequestParam requestParam = null;
	/**
	 * When true, a newer version is broadcast instead of handed to the handler for a dialog.
	 */
	private boolean silent = true;
	private List<UpdateItem> items;

	public final static String NOT_FORCE = "0";

	public UpdateThread(Context context, Handler handler, boolean silent) {
		super();
		this.context = context;
		this.handler = handler;
		this.silent = silent;
		prefs = new SharedPreferencesUtils(context, "UserInfo");

		requestParam = new RequestParam();
		requestParam.setPlatform(platform);
		requestParam.setMethod(apiMethod);
	}

	@Override
	public void run() {
		String url = IPConfig.API_URL + "/front/api/v1/oprSoftware/getInfo";
		Map<String, String> params = new HashMap<>();
		params.put("version", SystemIntentUtils.getVersionName(context));
		params.put("type", platform);
		Map<String, String> allParams = addCommonParams(params);
		OkHttpUtils.post()//
				.url(url)//
				.params(allParams)//
				.build()//
				.execute(new GenericsCallback<UpdateGson>(new JsonGenericsSerializator()) {
					@Override
					public void onResponse(UpdateGson response, int id) {
						// Set on every response before parsing, whatever the result.
						AppConstant.IS_ENABLED = false;
						try {
							if(null != response && response.isSuccess()){
								if(response.getData() == null){
									// Recording the date makes CheckUpdate.isUpdatedToday return
									// true for the rest of the day.
									prefs.commitString("update.date", TimeUtils.getDateCompact());
									handler.obtainMessage(R.id.update_no_version, response.getMessage()).sendToTarget();
								}else{
									UpdateItem item = response.getData();
									// The id field is parsed as the version code; a non-numeric id
									// throws and falls to the catch, which sends
									// update_no_version. Example: id "25" with installed code 24
									// counts as newer.
									int newVersionCode = Integer.valueOf(item.getId());
									if(newVersionCode > SystemIntentUtils.getVersionCode(context)){
										if(silent){
											Intent intent = new Intent(AppConstant.UPDATE_ACTION);
											intent.putExtra("item.key", item);
	                                    	context.sendBroadcast(intent);
										} else{
											// A force value of "0" routes to update_force; any
											// other value, null included, routes to
											// update_notforce.
											if ("0".equals(item.getForce())) {//强制更新
												handler.obtainMessage(R.id.update_force, item).sendToTarget();
											} else {
												//不强制更新
												handler.obtainMessage(R.id.update_notforce, item).sendToTarget();
											}
										}

									} else {
										prefs.commitString("update.date", TimeUtils.getDateCompact());
										handler.obtainMessage(R.id.update_no_version, "当前已是最新版本").sendToTarget();
									}
								}

							} else {
								// Failed responses send no message object and do not record the
								// date, so the check can run again the same day.
								handler.obtainMessage(R.id.update_no_version).sendToTarget();
							}
						} catch (Exception e){
							handler.obtainMessage(R.id.update_no_version).sendToTarget();
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						handler.obtainMessage(R.id.update_no_version).sendToTarget();
					}
				});
	}


    /**
     * Adds the shared fields to the caller's map in place and returns that same map; version is
     * overwritten with the same name run already put. sig is computed over every entry present at
     * that moment, so it must be added last, and entries put afterwards are not covered. If
     * signing throws, the map is returned without sig.
     */
    protected Map<String, String> addCommonParams(Map<String, String> params) {
        String version = SystemIntentUtils.getVersionName(context);
        String imei = ((SGApplication) context.getApplicationContext()).getUuid();
        String token = ((SGApplication) context.getApplicationContext()).getToken();
        String model = SystemIntentUtils.getDeviceModel();
        String sysVersion = SystemIntentUtils.getOsVersion();
        long timestamp = System.currentTimeMillis();
        params.put("version", version);
        params.put("platform", platform);
        params.put("token", token);
        params.put("imei", imei);
        params.put("sysid", "sg");
        params.put("model", model);
        params.put("sysVersion", sysVersion);
        params.put("consumerKey", IPConfig.APP_CODE);
        params.put("timestamp", timestamp + "");
        try {
            params.put("sig", ZcodeSignHelper.sign(params));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return params;
    }


}
