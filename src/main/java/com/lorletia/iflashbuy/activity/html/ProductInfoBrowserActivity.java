/*
 * Shows a product detail page in a web view and resizes the activity window to fit the page
 * content. When the web view client posts the page-finished message, handleMessage runs a script
 * that passes the offsetHeight of the page element with id 'container' to the injected java_obj.
 * Its showSourceHeight then sets the window height on the UI thread. onResume reloads the page on
 * every resume after the first.
 */
package com.lorletia.iflashbuy.activity.html;

import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.lorletia.module.mashanghua.R;

/**
 * 商品详情html5页面
 * 
 */
public class ProductInfoBrowserActivity extends ABrowserActivity {
	private static final String TAG = ProductInfoBrowserActivity.class
			.getSimpleName();
	public static int REQUEST_CODE = 1111;
	/**
	 * Stays 0 until the first onResume completes and is 1 afterwards, which is what lets later
	 * resumes reload.
	 */
	public int resumedOnce = 0;

	@Override
	protected void handleClick(View view) {
		int id = view.getId();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.web_page_finish: {
			webView
					.loadUrl("javascript:window.java_obj.showSourceHeight(document.getElementById('container').offsetHeight);");
			break;
		}
		}

		// Returns false for every message, the handled page-finished case included.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (resumedOnce == 1) {

			webView.reload();
		}
		resumedOnce = 1;
	}

	@Override
	public void initData() {
		/* 加载配置 */
		initWebView();
		/* 监听配置 */
		webView.setWebViewClient(new WebViewClientUtil(this, handler, REQUEST_CODE));
		loadPage(webView, url);

		// Registered as "java_obj", the exact name the script in handleMessage calls.
		webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_productinfo_browser, null, false);
	}

	/**
	 * 根据页面内容高度调整窗口高度
	 * 
	 */
	public final class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSourceHeight(final String content) {

			System.out.println("====>html=" + content);
			if (TextUtils.isEmpty(content)) {
				return;
			}

			// 接口方法在 WebView 的后台线程上调用，窗口只能在主线程上改
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Window dlgwin = getWindow();
					dlgwin.setWindowAnimations(R.style.AnimBottom);
					WindowManager.LayoutParams wl = dlgwin.getAttributes();
					// parseInt throws NumberFormatException on a non-integer string; a content of
					// "812" gives a window height of 812 + 56 = 868.
					wl.height = Integer.parseInt(content) + 56;
					dlgwin.setAttributes(wl);
				}
			});
			return;
		}
	}

}
