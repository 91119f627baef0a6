/*
 * Uploads one image as a base64 string with the "photoUpload" method and reports the returned url.
 * uploadImage reports through a Handler message, and uploadImage2 reports through a callback keyed
 * by the local file path.
 */
package com.lorletia.iflashbuy.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorletia.iflashbuy.chat.callback.UploadImageCallback;
import com.lorletia.iflashbuy.constants.AppConstant;
import com.lorletia.iflashbuy.entity.common.GsonResult;
import com.lorletia.iflashbuy.request.RequestJSONObject;
import com.lorletia.iflashbuy.request.RequestParam;
import com.lorletia.iflashbuy.utils.JsonGenericsSerializator;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.solvalio.library.network.OkHttpUtils;
import com.solvalio.library.network.callback.GenericsCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class UploadImgComponent {
	/**
	 * 上传照片
	 */
	public void  uploadImage(final Context context, final Handler handler, String base64Str) {

		// 获取上传图片的参数
		RequestParam param = new RequestParam();
		param.setMethod("photoUpload");
		param.setBase64Str(base64Str);
		JSONObject jsonPostParams = RequestJSONObject.buildSimpleJson(context, param);
		String serverUrl = AppConstant.getQueryFormUrl();
		OkHttpUtils
			.post()
			.url(serverUrl)
			.addParams("para", jsonPostParams.toString())
			.build()
			.execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()){

					@Override
					public void onError(Call call, Exception e, int id)
					{
						ToastUtils.showToast(context, "发送图片失败");
						handler.obtainMessage(R.id.upload_photo_fail)
								.sendToTarget();
					}

					@Override
					public void onResponse(GsonResult gsonResult, int id)
					{
						try
						{
							// State 0 means success, and the url goes out as the obj of
							// upload_photo. Other states send upload_photo_fail without a toast. A
							// null result throws inside the try and sends upload_photo_fail.
							if (gsonResult.getState() == 0) {
								// 成功后为响应增加图片Url
								handler.obtainMessage(R.id.upload_photo,
										gsonResult.getUrl()).sendToTarget();
							} else {
								handler.obtainMessage(R.id.upload_photo_fail)
										.sendToTarget();
							}
						}
						catch (Exception e)
						{
							handler.obtainMessage(R.id.upload_photo_fail)
									.sendToTarget();
						}
					}});
	}

    /**
     * localPath is not uploaded; it is only passed back to the callback so the caller can tell
     * which image a result belongs to. A null callback makes every result silent except the error
     * log.
     */
    public  void uploadImage2(final Context context, final String localPath, final UploadImageCallback uploadImageCallback, String base64Str) {
		final Message msgRet = null;


		// 获取上传图片的参数
		RequestParam param = new RequestParam();
		param.setMethod("photoUpload");
		param.setBase64Str(base64Str);
		JSONObject jsonPostParams = RequestJSONObject.buildSimpleJson(context, param);
		String serverUrl = AppConstant.getQueryFormUrl();
		OkHttpUtils.post().url(serverUrl).addParams("para", jsonPostParams.toString()).build()
				.execute(new GenericsCallback<GsonResult>(new JsonGenericsSerializator()) {

					@Override
					public void onError(Call call, Exception e, int id) {
						Log.e("hhl", " e = " + e.getMessage());
						if (uploadImageCallback != null) {
							uploadImageCallback.onUploadMsgFail(localPath);
						}
					}

					@Override
					public void onResponse(GsonResult gsonResult, int id) {
						try {
							// A null result throws here and is reported as a failure through the
							// catch.
							if (gsonResult.getState() == 0) {
								// 成功后为响应增加图片Url
								if (uploadImageCallback != null) {
									uploadImageCallback.onUploadMsgSuc( localPath, gsonResult.getUrl());
								}
							} else {
								if (uploadImageCallback != null) {
									uploadImageCallback.onUploadMsgFail(localPath);
								}
							}
							if (msgRet != null) {
								msgRet.sendToTarget();
							}
                        } catch (Exception e) {
							if (uploadImageCallback != null) {
								uploadImageCallback.onUploadMsgFail(localPath);
							}
						}
                    }
                });
	}
}
