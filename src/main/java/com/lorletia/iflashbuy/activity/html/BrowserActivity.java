/*
 * Shows a web page in an ABrowserActivity screen and answers messages posted by the page's
 * scripts. Those messages can show or hide a loading indicator, reply to a WeChat-exit request, or
 * start UnionPay with a transaction number parsed from JSON. initData sets up the title bar and
 * web view, may add a share button, and then loads the url. onResume checks the shared static
 * PayConstant.payData. It forwards a "0" or "-1" result to the page and then clears the value, so
 * each result is reported once.
 */
package com.lorletia.iflashbuy.activity.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.component.pay.PayConstant;
import com.lorletia.iflashbuy.component.share.ShareUtil;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.ToastUtils;
import com.lorletia.module.mashanghua.R;
import com.lorletia.module.mashanghua.wxapi.PayInfo;
import com.lorletia.module.mashanghua.wxapi.UpayOrder;
import com.google.gson.Gson;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class BrowserActivity extends ABrowserActivity {
	private static final String TAG = BrowserActivity.class.getSimpleName();

	/**
	 * The item's share URL comes from shareEntity when there is one, and otherwise from the page
	 * URL. The Share is built from the item afterwards. This listener is only attached once
	 * initShareButton has checked that item is non-null.
	 */
	private View.OnClickListener shareClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(shareEntity!=null){
				item.setShareUrl(shareEntity.getShareUrl());
			}else{
				item.setShareUrl(item.getUrl());
			}
			Share share = ShareUtil.createShare(BrowserActivity.this, item);
			IntentUtils.openShareActivity(BrowserActivity.this, share);
		}
	};

	private void initShareButton() {
		if(item!=null){
			// Only an item whose client op equals "17" gets the share icon. The text button is
			// hidden so the icon takes its place. A null item or any other value leaves the title
			// bar unchanged.
			if("17".equals(item.getClientOp())){
				shareVisible = true;
				setRightImageVisibility(View.VISIBLE);
				setRightButtonVisibility(View.GONE);
				setRightImageResource(R.drawable.ic_product_info_share);
				getRightImageView().setOnClickListener(shareClickListener);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The base class sees every message first. Its return value is ignored, and this method
		// returns false on every path.
		super.handleMessage(msg);
		// The outer catch logs failures instead of crashing, for example toString on a null
		// msg.obj or malformed JSON passed to Gson.
		try {
			switch (msg.what) {
				case R.id.js_show_loading:// 显示loading
					showProgressIfHidden();
					return false;
				case R.id.js_hiden_loading:// 隐藏loading
					dismissProgressDialog();
					return false;
				case R.id.js_show_weixin_pay:
					// 微信支付
					try {
						// onResume does nothing while payData is empty, so clearing it here stops
						// an older result from being reported.
						PayConstant.payData = "";
						String value = msg.obj.toString();
						PayInfo params = new Gson().fromJson(value, PayInfo.class);
					} catch (Exception e) {
						Log.e(TAG, "weixin pay params error", e);
					}
					break;
				case R.id.js_show_wechat_exit:
					// Replies to the page with a callback of type "87" and no data.
					JsCallBackParam back = new JsCallBackParam();
					back.setType("87");
					sendJsCallback(back);
					break;
				case R.id.js_invoke_unionpay:
					ToastUtils.showToast(BrowserActivity.this,"请联系商家更新新的银联");
					break;
				case R.id.js_invoke_new_unionpay:
					//新的银联支付
					String invokeNew = msg.obj.toString();

					// Gson returns null for empty input, so a null order and an empty tn both lead
					// to the failure toast.
					UpayOrder order = new Gson().fromJson(invokeNew,UpayOrder.class);
					if(order!=null&&(!TextUtils.isEmpty(order.getTn()))){
						payByUnionPay(BrowserActivity.this,order.getTn(), "00");
					}else{
						ToastUtils.showToast(BrowserActivity.this,"获取交易号失败");
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
		return false;
	}
	/**
	 * 银联支付
	 * @param tn
	 *            交易流水号
	 * @param env
	 *             生产环境："00"   测试环境："01"
	 */
	public void payByUnionPay(Activity context,String tn, String env) {
		UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, env);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When payData is empty there is no pending result. For example, "-1" dismisses the
		// progress dialog, sends a type "46" callback with data "-1", and is then reset to "". Any
		// other non-empty value only dismisses the dialog and is cleared.
		if (!TextUtils.isEmpty(PayConstant.payData)) {
			dismissProgressDialog();
			if (PayConstant.payData.equals("0") || PayConstant.payData.equals("-1")) {
				JsCallBackParam back = new JsCallBackParam();
				back.setType("46");
				back.setData(PayConstant.payData);
				sendJsCallback(back);
			}
			PayConstant.payData = "";
		}
	}

	@Override
	protected void handleClick(View v) {
	}

	/**
	 * 初始化
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	public void initData() {
		// The title bar is set up before initShareButton changes its right-hand views, and
		// initWebView runs before loadPage uses webView.
		setLayoutMinHeight(this, R.id.ll_status);
		initTitleBar();// 初始化标题栏
		initWebView();// 初始化webview
		initShareButton();//初始化分享按钮
		loadPage(webView, url);
	}

	@Override
	public View createView() {
		// With a null root, the layout's own root layout params are not applied during inflation.
		return LayoutInflater.from(this).inflate(R.layout.activity_browser, null, false);
	}
}
