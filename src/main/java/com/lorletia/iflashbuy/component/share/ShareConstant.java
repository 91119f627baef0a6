/*
 * Collects app credentials for WeChat, Sina Weibo and QQ, a comma-separated Weibo permission
 * scope, and the key names for OAuth-style request parameters such as client id, response type,
 * redirect URI, display, scope, package name and key hash.
 */
package com.lorletia.iflashbuy.component.share;

public class ShareConstant {

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	/**
	 * The scope is a single string joined without spaces, so any new entry needs a comma before
	 * it.
	 */
	public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
	public static final String KEY_CLIENT_ID = "client_id";
	public static final String KEY_RESPONSE_TYPE = "response_type";
	public static final String KEY_REDIRECT_URI = "redirect_uri";
	public static final String KEY_DISPLAY = "display";
	public static final String KEY_SCOPE = "scope";
	public static final String KEY_PACKAGE_NAME = "packagename";
	public static final String KEY_HASH = "key_hash";

    public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

}
