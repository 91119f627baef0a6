/*
 * Builds a Share object from an Item by copying the item's share title, share URL, description,
 * image and page URL.
 */
package com.lorletia.iflashbuy.component.share;

import android.content.Context;

import com.lorletia.iflashbuy.entity.Item;
import com.lorletia.iflashbuy.entity.Share;

/**
 * 分享工具类
 */
public class ShareUtil {

	public static Share createShare(Context context, Item item) {
		// The item must be non-null, because its getters are called directly.
		Share share = new Share();
		share.setName(item.getShareTitle());
		share.setShareUrl(item.getShareUrl());
		share.setMessage(item.getShareDesc());
		share.setImage(item.getShareImg());
		// The share description fills both the message and messageToUrl.
		share.setMessageToUrl(item.getShareDesc());
		share.setUrl(item.getUrl());
		return share;
	}
}
