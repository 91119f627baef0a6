/*
 * Shows an SKU selection page in a web view with an optional confirm/close bar at the bottom.
 * initData reads the bottom parameter from the intent extras and sets up the web view before the
 * bottom bar. The bar appears only when that parameter is non-empty. Confirm returns the parameter
 * to the caller as the result; close just finishes.
 */
package com.lorletia.iflashbuy.activity.html;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorletia.module.mashanghua.R;

/**
 * sku H5 Activity
 */
public class SkuBrowserActivity extends ABrowserActivity {
	private static final String TAG = SkuBrowserActivity.class.getSimpleName();
	public static int REQUEST_CODE = 1111;

	public static String SKU_BOTTOM_PARAM_KEY = "sku_bottom_param";

	private Button confirmButton;// 确认按钮

	private Button closeButton;// 关闭按钮

	private LinearLayout bottomLayout;

	/**
	 * Replaced in initData by the intent value, which may be null.
	 */
	private String bottomParamValue = "";// 底部参数

	@Override
	protected void handleClick(View view) {
		if (confirmButton == view) {
			Intent data = new Intent();
			data.putExtra(SKU_BOTTOM_PARAM_KEY, bottomParamValue);
			// The caller receives bottomParamValue under SKU_BOTTOM_PARAM_KEY; the close path sets
			// no result, so the caller gets the default RESULT_CANCELED.
			this.setResult(RESULT_OK, data);
			finish();
		} else if (closeButton == view) {
			finish();
		}
	}

	/**
	 * 初始化底部按钮
	 */
	private void initBottomViews() {
		this.bottomLayout = (LinearLayout) findViewById(R.id.llyt_update_sku_bottom);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		// TextUtils.isEmpty treats null as empty, so a missing extra hides the bar.
		if (!TextUtils.isEmpty(this.bottomParamValue)) {
			// The cast assumes the web view's parent is a RelativeLayout; any other parent type
			// throws ClassCastException.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.webView
					.getLayoutParams();
			// A bottom margin of bottom_bg_height keeps the page from being covered by the visible
			// bar.
			layoutParams.setMargins(0, 0, 0, this.getResources()
					.getDimensionPixelSize(R.dimen.bottom_bg_height));
			this.webView.setLayoutParams(layoutParams);
			this.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			this.bottomLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() {
		System.err.println(TAG);

		// getExtras() returns null for an intent with no extras, which makes this line throw; a
		// missing key yields a null string.
		this.bottomParamValue = getIntent().getExtras().getString(
				SKU_BOTTOM_PARAM_KEY);

		// 设置背景色
		setContentBackgroundColor(SkuBrowserActivity.this.getResources()
				.getColor(R.color.viewfinder_mask));
		/* 加载配置 */
		// initWebView must run before initBottomViews, which reads the web view's layout params.
		initWebView();
		// init底部
		initBottomViews();
		/* 监听配置 */
		webView.setWebViewClient(new WebViewClientUtil(this, handler, REQUEST_CODE));
		loadPage(webView, url);
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_skubrowser,
				null, false);
	}

}
