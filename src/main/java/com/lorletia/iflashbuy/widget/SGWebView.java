/*
 * A WebView that configures JavaScript, DOM storage, file access and an application cache in every
 * constructor, plays a slide animation whenever its visibility changes, and tears itself down in
 * destroy. Teardown detaches the clients and stops loading before the view is removed from its
 * parent and destroyed.
 */
package com.lorletia.iflashbuy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorletia.module.mashanghua.R;

@SuppressLint("SetJavaScriptEnabled")
public class SGWebView extends WebView {

	public SGWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initSettings(context);
	}

	public SGWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSettings(context);
	}

	public SGWebView(Context context) {
		super(context);
		initSettings(context);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initSettings(Context context) {
		// Takes focus on touch, so that input fields inside the page can receive the keyboard.
		requestFocusFromTouch();
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDefaultTextEncodingName("UTF-8");
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		getSettings().setAllowFileAccess(true);
		getSettings().setLoadsImagesAutomatically(true);

		getSettings().setAppCacheEnabled(true);
		getSettings().setDomStorageEnabled(true);
		// The application cache is capped at 8 * 1024 * 1024 = 8,388,608 bytes and is stored in
		// the app's cache directory, set below.
		getSettings().setAppCacheMaxSize(8*1024*1024);
		// A fixed app token is appended to the default user agent, so pages can tell they are
		// running inside this app.
		getSettings().setUserAgentString(getSettings().getUserAgentString() + " mashanghua/9.2.7");
		String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
		getSettings().setAppCachePath(appCachePath);
    }

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// The animation is set after the visibility change, so both showing and hiding play a
		// slide.
		if (visibility == View.VISIBLE) {
			setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_top));
		} else {
			setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom));
		}
	}

	/**
	 * 释放WebView占用的资源，并将其从父布局中移除
	 */
	@Override
	public void destroy() {
		try {
			this.freeMemory();
			// The clients are cleared and loading is stopped first, so that no callback reaches
			// the page's host while the view is being taken apart. super.destroy comes last
			// because the view cannot be used after it. Any exception is only logged.
			super.setWebViewClient(null);
			super.setWebChromeClient(null);
			this.stopLoading();
			this.clearHistory();
			if (getParent() != null) {
				((ViewGroup) getParent()).removeView(this);
			}
			removeAllViews();
			super.destroy();
		} catch (Exception e) {
			Log.e("SGWebView", e.getMessage());
		}
	}
}
