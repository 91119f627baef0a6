/*
 * Single entry point for sending requests to Constant.CCB_ROUTE_URL. Each of its three send
 * methods first shows the loading dialog for the given context and then passes the request and the
 * caller's callback unchanged to the HttpXutils singleton. The methods differ only in which
 * HttpXutils method they call: secure (with a separate SecurityReqBody), plain, or default.
 * Nothing in this class dismisses the dialog.
 */
package com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.controller;

import android.content.Context;

import com.lorletia.iflashbuy.Constant;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils.HttpXutils;
import com.lorletia.iflashbuy.activity.mashanghua.ccbpacket.utils.LoadingDialogUtils;
import com.lorletia.iflashbuy.entity.ccb.BaseReq;
import com.lorletia.iflashbuy.entity.ccb.SecurityReqBody;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class CCBController {

	/**
	 * Created lazily by getInstance and then shared by all callers. The class holds no other
	 * state.
	 */
	private static CCBController instance;

	public static CCBController getInstance() {
		if (instance == null) {
			instance = new CCBController();
		}
		return instance;
	}

	/**
	 * 显示加载框并发送带安全请求体的请求
	 * 
	 * @param context
	 * @param baseReq
	 * @param reqBody
	 * @param callback
	 */
	public void sendSecureRequest(Context context, BaseReq baseReq,
			SecurityReqBody reqBody, RequestCallBack callback) {
		// The dialog is shown before sending, so it is already visible while the request is in
		// flight.
		LoadingDialogUtils.getInstance().showDialog(context);
		// The security body travels separately from the base request, and both are forwarded as
		// given.
		HttpXutils.getInstance().sendSecureRequest(context, Constant.CCB_ROUTE_URL, baseReq, reqBody,
				callback);
	}

	/**
	 * 显示加载框并发送请求
	 * 
	 * @param context
	 * @param req
	 * @param callBack
	 */
	public void sendPlainRequest(Context context, BaseReq req,
			RequestCallBack callBack) {
		LoadingDialogUtils.getInstance().showDialog(context);
		HttpXutils.getInstance().sendPlainRequest(context, Constant.CCB_ROUTE_URL, req, callBack);
	}

	/**
	 * 显示加载框并发送请求
	 * 
	 * @param context
	 * @param baseReq
	 * @param callback
	 */
	public void sendRequest(Context context, BaseReq baseReq,
			RequestCallBack callback) {
		LoadingDialogUtils.getInstance().showDialog(context);
		HttpXutils.getInstance().sendRequest(context, Constant.CCB_ROUTE_URL, baseReq, callback);
	}

}
