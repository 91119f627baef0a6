/*
 * Shows an invite page in an ABrowserActivity with a fixed title and its own layout. The share
 * image, title, description and URL come from four intent extras. Tapping iv_invite builds an Item
 * from them and opens the share screen. initData reads the extras first, then sets up the title
 * bar and web view. It replaces the web client with one that is given REQUEST_CODE, and finally
 * loads url.
 */
package com.lorletia.iflashbuy.activity.html;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.component.share.ShareUtil;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class InviteBrowserActivity extends ABrowserActivity {
	private static final String TAG = InviteBrowserActivity.class.getSimpleName();
	/**
	 * Passed to WebViewClientUtil when initData installs the web client.
	 */
	public static int REQUEST_CODE = 1111;
	public static final String EXTRA_SHARE_IMAGE = "SHARE_IMAGE";
	public static final String EXTRA_SHARE_TITLE = "SHARE_TITLE";
	public static final String EXTRA_SHARE_DESC = "SHARE_DESC";
	public static final String EXTRA_SHARE_URL = "SHARE_URL";
	private String shareDesc;
	private String shareImage;
	private String shareTitle;
	private String shareUrl;

	@Override
	protected void handleClick(View view) {
		switch (view.getId()) {
			case R.id.iv_invite:
				Item item = new Item();
				// Both the item URL and the share URL come from the SHARE_URL extra. A missing
				// extra leaves the field null.
				item.setUrl(shareUrl);
				item.setShareUrl(shareUrl);
				item.setShareImg(shareImage);
				item.setShareDesc(shareDesc);
				item.setShareTitle(shareTitle);
				IntentUtils.openShareActivity(InviteBrowserActivity.this,ShareUtil.createShare(InviteBrowserActivity.this,item));
				break;
		}
	}

	@Override
	public void initData() {
		setLayoutMinHeight(this, R.id.ll_status);

		setTitleText("一起码上花");
		shareVisible = true;

		// The extras are stored before the click listener is attached, so a tap always sees them.
		Intent intent = getIntent();
		shareImage = intent.getStringExtra(EXTRA_SHARE_IMAGE);
		shareTitle = intent.getStringExtra(EXTRA_SHARE_TITLE);
		shareDesc = intent.getStringExtra(EXTRA_SHARE_DESC);
		shareUrl = intent.getStringExtra(EXTRA_SHARE_URL);

		setContentBackgroundColor(getResources().getColor(R.color.viewfinder_mask));
		initTitleBar();
		initWebView();
		findViewById(R.id.iv_invite).setOnClickListener(this);
		// Set after initWebView, so this REQUEST_CODE-aware client is the one in place when
		// loadPage runs.
		webView.setWebViewClient(new WebViewClientUtil(this,handler,REQUEST_CODE));
		loadPage(webView, url);
	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_invite_browser,null,false);
	}
}
