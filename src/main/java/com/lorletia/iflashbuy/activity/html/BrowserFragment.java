/*
 * A fragment version of BrowserActivity built on ABrowserFragment. It handles the same script
 * messages, but reaches the host through getActivity() and replies through callJsCallback.
 * initData sets the minimum height, builds the view, and runs resolveUrl. It then shows the share
 * icon for client op "17" and loads url. isPayCancelled builds an instance whose only argument is
 * stored under "param". onResume uses the same static PayConstant.payData handshake. Whichever
 * screen resumes first with a non-empty value forwards and clears it.
 */
package com.lorletia.iflashbuy.activity.html;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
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

public class BrowserFragment extends ABrowserFragment {
	/**
	 * Bundle key under which isPayCancelled stores its single string argument.
	 */
	private static final String ARG_PARAM = "param";
	private static final String TAG2 = BrowserFragment.class.getSimpleName();

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param
	 * @return A new instance of fragment BrowserFragment.
	 */
	public static BrowserFragment isPayCancelled(String param) {
		// The argument goes into the arguments Bundle, which the framework keeps when it recreates
		// the fragment. Unlike a field, it is not lost.
		BrowserFragment fragment = new BrowserFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM, param);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The framework re-creates fragments through this constructor, so any input has to come
	 * through the arguments.
	 */
	public BrowserFragment() {
		// Required empty public constructor
	}

	// 显示分享按钮
	private void checkStoragePermission(){
		if(item!=null){
			// Sets isShareShown and replaces the right-hand text button with the share icon, but
			// only when item is non-null and its client op is "17".
			if("17".equals(item.getClientOp())){
				isShareShown = true;
				setRightImageVisibility(View.VISIBLE);
				setRightButtonVisibility(View.GONE);
				setRightImageResource(R.drawable.ic_product_info_share);
				getRightImageView().setOnClickListener(shareClickListener);
			}
		}
	}

	private View.OnClickListener shareClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Same fallback as the activity: the share URL from shareEntity if there is one,
			// otherwise the item's own URL.
			if(shareEntity!=null){
				item.setShareUrl(shareEntity.getShareUrl());
			}else{
				item.setShareUrl(item.getUrl());
			}
			Share share = ShareUtil.createShare(getActivity(), item);
			IntentUtils.openShareActivity(getActivity(), share);
		}
	};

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

	/**
	 * 初始化
	 */
	@SuppressLint("JavascriptInterface")
	@Override
	public void initData() {
		setLayoutMinHeight(getActivity(), R.id.ll_status);
		initView();
		// resolveUrl runs before loadUrl, so whatever it does to url is already in place when the
		// page loads.
		resolveUrl();
		//解析url
		checkStoragePermission();
		loadUrl(webView, url);
	}

	@Override
	protected void handleClick(View v) {

	}

	@Override
	public View createView() {
		return LayoutInflater.from(getActivity()).inflate(R.layout.activity_browser,null,false);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Unlike the activity, the loading cases break to the final return. Every path still
		// returns false after the base class has handled the message.
		super.handleMessage(msg);
		try {
			switch (msg.what) {
				case R.id.js_show_loading:// 显示loading
					showProgressIfHidden();
					break;
				case R.id.js_hiden_loading:// 隐藏loading
					dismissProgressDialog();
					break;
				case R.id.js_show_weixin_pay:
					// 微信支付
					try {
						PayConstant.payData = "";
						String value = msg.obj.toString();
						PayInfo params = new Gson().fromJson(value, PayInfo.class);
					} catch (Exception e) {
						Log.e(TAG2, e.toString());
						// Besides logging, a parse failure here also shows the user a toast.
						ToastUtils.showToast(getActivity(),"微信支付参数错误");
					}
					break;
				case R.id.js_show_wechat_exit:
					JsCallBackParam back = new JsCallBackParam();
					back.setType("87");
					callJsCallback(back);
					break;
				case R.id.js_invoke_unionpay:
					ToastUtils.showToast(getActivity(),"请联系商家更新新的银联");
					break;
				case R.id.js_invoke_new_unionpay:
					//新的银联支付
					String invokeNew = msg.obj.toString();

					// A null order from empty JSON and a missing tn both end in the "failed to get
					// transaction number" toast.
					UpayOrder order = new Gson().fromJson(invokeNew,UpayOrder.class);
					if(order!=null&&(!TextUtils.isEmpty(order.getTn()))){
						payByUnionPay(getActivity(),order.getTn(), "00");
					}else{
						ToastUtils.showToast(getActivity(),"获取交易号失败");
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG2, e.toString());
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same rule as the activity: only "0" or "-1" is forwarded, as a type "46" callback. Any
		// non-empty value is cleared afterwards.
		if (!TextUtils.isEmpty(PayConstant.payData)) {
			dismissProgressDialog();
			if (PayConstant.payData.equals("0") || PayConstant.payData.equals("-1")) {
				JsCallBackParam back = new JsCallBackParam();
				back.setType("46");
				back.setData(PayConstant.payData);
				callJsCallback(back);
			}
			PayConstant.payData = "";
		}
	}
}
