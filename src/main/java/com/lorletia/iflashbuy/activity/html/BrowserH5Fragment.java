/*
 * Embeds a bare WebView in a BaseFragment with the title bar hidden. It loads the "param" argument
 * after RequestUrl.appendAuthParams has processed it. onCreate reads the url and builds a Handler.
 * onCreateView then hands that Handler to the chrome client, the web client, the JsToBrowser
 * bridge and the input dialogs. Those components post messages, and the message's what picks an
 * action: opening native order or refund screens, sharing, running JavaScript, sending a token,
 * showing dialogs or the upload picker, or changing history. onCreate has to run before
 * onCreateView, or the clients would receive a null handler.
 */
package com.lorletia.iflashbuy.activity.html;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.lorletia.iflashbuy.activity.main.base.BaseFragment;
import com.lorletia.iflashbuy.component.choose.image.ChooseBitmapComponent;
import com.lorletia.iflashbuy.component.share.ShareUtil;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.entity.ShareEntity;
import com.lorletia.iflashbuy.request.RequestUrl;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.iflashbuy.utils.PermissionUtil;
import com.lorletia.iflashbuy.widget.dialog.InputDatePickerDialog;
import com.lorletia.iflashbuy.widget.dialog.InputNumberDialog;
import com.lorletia.iflashbuy.widget.dialog.InputPasswordDialog;
import com.lorletia.iflashbuy.widget.dialog.InputRegisterCodeDialog;
import com.lorletia.module.mashanghua.R;
import com.lorletia.newiflash.navigation.NavigationUtils;
import com.solvalio.library.log.KLog;

import org.json.JSONObject;

public class BrowserH5Fragment extends BaseFragment {
	private static final String ARG_PARAM = "param";
	private WebView webView;
	/**
	 * Null until onCreate. It is public, and every component wired up in initWebView posts to it.
	 */
	public Handler handler;
	/**
	 * Starts as the "param" argument, or null when there are no arguments. resolveUrl then
	 * replaces it with the auth-processed URL.
	 */
	private String url;
	public BrowserH5Fragment() {
		// Required empty public constructor
	}

	//初始化handler
	private void initHandler()
	{
		// With no Looper given, the Handler binds to the thread that runs onCreate, the main
		// thread. Messages are therefore handled where WebView calls are allowed.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// A wrong obj type, a null obj or bad refund JSON throws inside a case. The stack
				// trace is printed and the message is dropped.
				try {
					switch(msg.what) {
						case R.id.browser_shouldOverrideUrlLoading:
							// A link the web client intercepts opens in a separate item browser
							// instead of this WebView.
							IntentUtils.openItemBrowser(getActivity(), msg.obj.toString());
							break;
						case R.id.dialogDiss:
							BrowserH5Fragment.this.dismissProgress();
							break;
						case R.id.dialogShow:
							// A fragment whose user-visible hint is false never shows the progress
							// dialog, but it can still dismiss one.
							if (BrowserH5Fragment.this.getUserVisibleHint()) {
								BrowserH5Fragment.this.showProgress();
							}
							break;
						case R.id.js_detail_order:
							String detailOrderId = (String)msg.obj;
							NavigationUtils.openOrderTrace(getActivity(), detailOrderId,"");
							break;
						case R.id.js_goto_share:
							ShareEntity shareEntity = (ShareEntity)msg.obj;
							Item item=new Item();
							// A null ShareEntity still opens the share screen, with an empty Item.
							if(shareEntity!=null){
								item.setShareDesc(shareEntity.getShareDesc());
								item.setShareImg(shareEntity.getShareImg());
								item.setShareUrl(shareEntity.getShareUrl());
								item.setShareTitle(shareEntity.getShareTitle());
							}
							Share share = ShareUtil.createShare(getActivity(), item);
							IntentUtils.openShareActivity(getActivity(), share);
							break;
						case R.id.js_load_javascript:
							JsCallBackParam jsCallBackParam = (JsCallBackParam)msg.obj;
							// "javascript:" does not start with http, so loadPageUrl runs the
							// script text as given and skips the token refresh.
							loadPageUrl(webView,"javascript:" + jsCallBackParam.getData());
							break;
						case R.id.js_refund_apply:
							String refundJson = (String)msg.obj;
							// optString returns "" for a missing key, so {"orderId":"A1"} opens
							// the refund screen with productId "". Text that is not JSON throws
							// JSONException, which the outer catch handles.
							JSONObject json = new JSONObject(refundJson);
							String orderId = json.optString("orderId");
							String productId = json.optString("productId");
							NavigationUtils.openRefundApply(getActivity(),orderId,productId);
							break;
						case R.id.js_refund_detail:
							String refundId = (String)msg.obj;
							NavigationUtils.openRefundDetail(getActivity(), refundId);
							break;
						case R.id.js_send_token:
							String token = (String)msg.obj;
							// 以JS字符串字面量传入token
							webView.loadUrl("javascript:sendToken(" + JSONObject.quote(String.valueOf(token)) + ")");
							break;
						case R.id.js_set_share_args:
							ShareEntity shareEntityOne = (ShareEntity)msg.obj;
							Item itemOne=new Item();
							if(shareEntityOne!=null){
								itemOne.setShareDesc(shareEntityOne.getShareDesc());
								itemOne.setShareImg(shareEntityOne.getShareImg());
								itemOne.setShareUrl(shareEntityOne.getShareUrl());
								itemOne.setShareTitle(shareEntityOne.getShareTitle());
							}
							break;
						case R.id.js_show_code_dialog:
							JsCallBackParam codeParam = (JsCallBackParam)msg.obj;
							// Each dialog gets this same handler along with the page's
							// JsCallBackParam.
							InputRegisterCodeDialog.showRegisterCodeDialog(getActivity(),handler,codeParam);
							break;
						case R.id.js_show_number_dialog:
							JsCallBackParam numberParam = (JsCallBackParam)msg.obj;
							InputNumberDialog.showInputNumberDialog(getActivity(),handler,numberParam);
							break;
						case R.id.js_show_password_dialog:
							JsCallBackParam passwordParam = (JsCallBackParam)msg.obj;
							InputPasswordDialog.showInputPasswordDialog(getActivity(),handler,passwordParam);
							break;
						case R.id.js_show_pickerdate_dialog:
							JsCallBackParam pickerParam = (JsCallBackParam)msg.obj;
							InputDatePickerDialog.showDatePicker(getActivity(),handler,pickerParam);
							break;
						case R.id.js_show_upload_dialog:{
								//判断权限
								boolean string = msg.obj!=null&&msg.obj.toString().equals("1");
								PermissionUtil.INS.request(getActivity(), new String[] { Manifest.permission.CAMERA,
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
								ChooseBitmapComponent.showPickDialog(getActivity(),string);
						}
							break;
						case R.id.js_upload_file_failed:
							//弹出提示
							Toast.makeText(getActivity(), R.string.upload_file_to_exception,Toast.LENGTH_SHORT).show();
							break;
						case R.id.js_webview_clear_history:
							webView.clearHistory();
							break;
						case R.id.js_webview_goback:
							// This is the last case, so there is no break and nothing can fall
							// through.
							webView.goBack();
					}
				}catch (Exception exception){
					exception.printStackTrace();
				}

			}
		};
	}
	public static BrowserH5Fragment newInstance(String param) {
		BrowserH5Fragment fragment = new BrowserH5Fragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM, param);
		fragment.setArguments(args);
		return fragment;
	}

	protected void resolveUrl() {
		// The result replaces url, so later loads use the processed value.
		url = RequestUrl.appendAuthParams(getActivity(), url);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			url = getArguments().getString(ARG_PARAM);
		}
		// Built here so the handler already exists when onCreateView passes it to the web view's
		// clients and bridge.
		initHandler();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_browser, container, false);
		// resolveUrl must come first because initWebView loads url right away.
		resolveUrl();
		initWebView(view);
		return view;
	}

	@Override
	protected void initContent(@Nullable Bundle savedInstanceState) {

	}

	//初始化webview
	private void initWebView(View view) {
		// Hides the included top bar, so only the web content shows.
		view.findViewById(R.id.include_top).setVisibility(View.GONE);
		webView = (WebView)view.findViewById(R.id.webview);
		webView.loadUrl(url);
		/*设置webView*/
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		//是否允许DOM storage API
		webView.getSettings().setDomStorageEnabled(true);
		// Requests from the page carry the device's default user agent with " mashanghua/9.2.7"
		// appended.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " mashanghua/9.2.7");
		webView.setWebChromeClient(new WebChromeClientUtil(getActivity(),handler,256,257));
		WebViewClientUtil webviewTask = new WebViewClientUtil(getActivity(),handler);
		webView.setWebViewClient(webviewTask);
		// The page's script can reach the JsToBrowser object as the global name Global. That
		// object is given the same handler and context as this fragment.
		webView.addJavascriptInterface(new JsToBrowser(getActivity(),handler),"Global");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content mode can only be set on Lollipop and later, so older devices keep the
			// WebView default.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	/**
	 * A null webView or empty url is ignored. Only http: and https: URLs go through
	 * RequestUrl.refreshTokenUrl, and any other scheme, such as javascript:, loads as given.
	 */
	public synchronized void loadPageUrl(WebView webView, String url) {
		if(webView!=null&&!TextUtils.isEmpty(url)){
			if(url.startsWith("http:")||url.startsWith("https:")){
				url = RequestUrl.refreshTokenUrl(getActivity(),url);
			}
			KLog.e("访问的url:"+url);
			webView.loadUrl(url);
		}
	}
}
