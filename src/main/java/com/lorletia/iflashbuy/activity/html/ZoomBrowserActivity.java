/*
 * Loads the page in a web view with pinch zoom and the built-in zoom controls enabled and the wide
 * viewport off. configureZoom runs the shared web view setup first, and initData then loads the
 * URL. onDestroy hides the web view before the base teardown.
 */
package com.lorletia.iflashbuy.activity.html;

import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.module.mashanghua.R;

/**
 * 可缩放的H5 Activity
 */
public class ZoomBrowserActivity extends ABrowserActivity {

	private void configureZoom() {

		// Runs before the zoom settings so they are applied on top of the base web view setup.
		initWebView();
		// 设置WebView可触摸放大缩小
		webView.getSettings().setSupportZoom(true);
		// 设置WebView显示放大缩小工具
		webView.getSettings().setBuiltInZoomControls(true);
		// 不使用宽视口
		webView.getSettings().setUseWideViewPort(false);
	}

	@Override
	protected void handleClick(View view) {

	}

	@Override
	public void onDestroy() {

		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVisibility(View.GONE);
		super.onDestroy();
	}

	@Override
	public void initData() {

		configureZoom();

		loadPage(webView, url);
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_browser,
				null, false);
	}

}
