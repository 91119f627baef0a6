/*
 * Shows a web page with a share button in the title bar. initData turns on the right-hand share
 * icon, reads a ShareEntity from the SHARE_ENTITY extra, and loads the page with
 * WebViewClientUtil. Tapping that icon copies the entity's share URL, image, description and title
 * into an Item. It then builds a Share from the Item with ShareUtil and opens the share screen
 * through IntentUtils.
 */
package com.lorletia.iflashbuy.activity.html;

import android.view.LayoutInflater;
import android.view.View;

import com.lorletia.iflashbuy.entity.Share;
import com.lorletia.iflashbuy.component.share.ShareUtil;
import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.ShareEntity;
import com.lorletia.iflashbuy.utils.IntentUtils;
import com.lorletia.module.mashanghua.R;

public class ShareBrowserActivity extends ABrowserActivity {
	/**
	 * Of these keys, only SHARE_ENTITY_KEY is read in this class.
	 */
	public static final String SHARE_ENTITY_KEY = "SHARE_ENTITY";
	public static final String SHARE_IMAGE_KEY = "SHARE_IMAGE";
	public static final String SHARE_TITLE_KEY = "SHARE_TITLE";
	public static final String SHARE_DESC_KEY = "SHARE_DESC";
	public static final String SHARE_URL_KEY = "SHARE_URL";

	private static final String TAG = ShareBrowserActivity.class
			.getSimpleName();
	public static int REQUEST_CODE = 1111;

	@Override
	protected void onRightImageClick(View view) {
		// shareEntity is null when the intent carried no SHARE_ENTITY extra, so the button then
		// does nothing.
		if (null == shareEntity) {
			return;
		}
		Item item = new Item();
		// The share URL fills both the item's url and its shareUrl.
		item.setUrl(shareEntity.getShareUrl());
		item.setShareUrl(shareEntity.getShareUrl());
		item.setShareImg(shareEntity.getShareImg());
		item.setShareDesc(shareEntity.getShareDesc());
		item.setShareTitle(shareEntity.getShareTitle());
		Share shareutil = ShareUtil.createShare(this, item);
		IntentUtils.openShareActivity(this, shareutil);
	}

	@Override
	public void initData() {
		setLayoutMinHeight(this, R.id.ll_status);
		shareVisible = true;
		setRightImageResource(R.drawable.ic_product_info_share);
		setRightImageVisibility(View.VISIBLE);

		// getSerializableExtra returns null when the extra is absent, which leaves the share
		// button inert.
		shareEntity = (ShareEntity) getIntent().getSerializableExtra(SHARE_ENTITY_KEY);
		// 设置背景色
		setContentBackgroundColor(ShareBrowserActivity.this.getResources()
				.getColor(R.color.viewfinder_mask));
		initWebView();
		// REQUEST_CODE 1111 is passed as the client's type value.
		webView.setWebViewClient(new WebViewClientUtil(this, handler, REQUEST_CODE));
		loadPage(webView, url);
	}

	@Override
	protected void handleClick(View view) {

	}

	@Override
	public View createView() {
		return LayoutInflater.from(this).inflate(
				R.layout.activity_share_browser, null, false);
	}

}
