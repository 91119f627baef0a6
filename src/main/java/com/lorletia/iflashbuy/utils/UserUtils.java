/*
 * Keeps the signed-in user's profile, login state, chat credentials, push and news switches and
 * assorted counters in one key-value store named "UserInfo", which getPreferences opens on every
 * call. Most methods get or set a single key. saveUserInfo, saveChatInfo, saveUserCredentials and
 * saveLoginCredentials write groups of keys, and clearLoginData blanks the session keys on logout.
 * isLogin reads two entries, the login flag and the user token, so both must be set for a user to
 * count as signed in. setPushEnabled also starts or stops the JPush service, and clearWebCache
 * wipes WebView cookies and cache.
 */
package com.lorletia.iflashbuy.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.lorletia.iflashbuy.SGApplication;
import com.lorletia.iflashbuy.entity.UserInfo;
import com.lorletia.iflashbuy.entity.chat.TransferInfo;

/**
 * 用户信息工具类
 */
public class UserUtils {
	/**
	 * Key names in the "UserInfo" store. Three pairs share one string, so each pair reads and
	 * writes the same entry: KEY_CHAT_ACCOUNT and KEY_NEW_CHAT_ACCOUNT, KEY_CHAT_PWD and
	 * KEY_NEW_CHAT_PWD, and KEY_MESSAGE_COUNT and KEY_MESSAGE_COUNT_LONG.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_IS_FORCED = "isForced";
	public static final String KEY_CHAT_ACCOUNT = "chatAccount";
	public static final String KEY_CHAT_PWD = "chatPwd";
	public static final String KEY_NEW_CHAT_ACCOUNT = "chatAccount";
	public static final String KEY_NEW_CHAT_PWD = "chatPwd";
	public static final String KEY_SYSTEM_NEWS_MSG = "SYSTEM_NEWS_MSG";
	public static final String KEY_SYSTEM_PUSH = "SYSTEM_PUSH";
	public static final String KEY_CHAT_TOKEN = "CHAT_TOKEN";
	public static final String KEY_STORE_ID= "STOREID";
	public static final String KEY_IMEI = "imei";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_USER_TOKEN = "user_token";
	public static final String KEY_USER_NAME = "user_name";
	public static final String KEY_LOGIN_ID = "login_id";
	public static final String KEY_QQ_NICKNAME = "qq_nickname";
	public static final String KEY_LOGIN_PWD = "login_pwd";
	public static final String KEY_USER_IMAGE = "user_image";
	public static final String KEY_USER_PASSWORD = "user_password";
	public static final String KEY_CHAT_NAME = "chat_name";
	public static final String KEY_USER_LAST_LOGIN_TIME = "user_lastlogintime";
	public static final String KEY_USER_SECRET_KEY = "user_secretkey";
	public static final String KEY_USER_IS_LOGIN = "user_islogin";
	public static final String KEY_USER_IS_AUTO_LOGIN = "user_isautologin";
	public static final String KEY_USER_IS_FIRST = "user_is_first";
	public static final String KEY_SHOPCAR_NUM = "shopcar_num";
	public static final String KEY_IMEI_KEY = "imei_key";
	public static final String KEY_MESSAGE_COUNT = "message.count";
	public static final String KEY_TRANSFER_TIME = "transfer_time";
	public static final String KEY_TRANSFER_LIMIT_TIME = "transfer_limit_time";
	public static final String KEY_THIRD_OPEN_ID = "third_open_id_";
	public static final String KEY_WX_CODE = "wx_code";
	public static final String KEY_USER_PLATFORM="user_platform";
	public static final String KEY_USER_ACCOUNT="user_account";
	public static final String KEY_USER_LOGIN_TYPE="user_login_type";
	public static final String KEY_MAGICAL_NUM = "magical_num";
	public static final String KEY_MOBILE_PHONE="mobilePhone ";
	public static final String KEY_MESSAGE_COUNT_LONG = "message.count";
	private static final long ONE_WEEK_MILLIS = 7l * 24 * 60 * 60 * 1000;

	/**
	 * 是否已经登录
	 */
	public static boolean isLogin(Context context){
		// The flag alone is not enough. For example, after setLoginState(true) with an empty
		// token, this returns false.
		boolean state = getPreferences(context).getBoolean(KEY_USER_IS_LOGIN,false);
		String token = getUserToken(context);
		if(state && !TextUtils.isEmpty(token)){
			return true;
		}else{
			return false;
		}
	}
	
	

	/**
	 * 清除登录信息
	 */
	public static void clearLoginData(Context context){
		// Entries are overwritten with "", 0 or false rather than removed, so the getters return
		// the same defaults as for a fresh install. The login ID, account, login type, chat keys
		// and push switch are left untouched.
		SharedPreferencesUtils sp = getPreferences(context);
		sp.commitString(KEY_USER_ID, "");
		sp.commitString(KEY_USER_NAME, "");
		sp.commitString(KEY_USER_PASSWORD, "");
		sp.commitString(KEY_USER_SECRET_KEY, "");
		sp.commitString(KEY_USER_TOKEN, "");
		// From here on isLogin returns false, whatever the token holds.
		sp.commitBoolean(KEY_USER_IS_LOGIN, false);
		sp.commitString(KEY_USER_IMAGE, "");
		sp.commitInt(KEY_SHOPCAR_NUM, 0);
		sp.commitString(KEY_LOGIN_PWD, "");
		sp.commitString(KEY_MOBILE_PHONE, "");
		sp.commitString(KEY_ID, "");
        sp.commitString(KEY_IS_FORCED, "");
		// The system news switch is reset to off on logout.
		sp.commitBoolean(KEY_SYSTEM_NEWS_MSG, false);
	}
	
	/**
	 * Writes every profile field from one login response. The login flag is set from the user id
	 * alone, so isLogin still depends on the token stored a few lines below.
	 */
	public static void saveUserInfo(Context context,UserInfo user,boolean rememberPwd){
		SharedPreferencesUtils sp = getPreferences(context);
		
		sp.commitString(KEY_USER_ID, user.getId());
		sp.commitString(KEY_USER_NAME, user.getName());
		sp.commitString(KEY_USER_SECRET_KEY, user.getKey());
		sp.commitString(KEY_USER_IMAGE, user.getPicUrl());
		sp.commitString(KEY_USER_ACCOUNT, user.getAccount());
		sp.commitString(KEY_USER_LOGIN_TYPE, user.getLoginType());
		sp.commitString(KEY_USER_TOKEN,user.getToken());
		sp.commitString(KEY_ID, user.getId());
		sp.commitString(KEY_MOBILE_PHONE, user.getMobilePhone());
		sp.commitString(KEY_IS_FORCED, user.getIsForced());
		sp.commitString(KEY_CHAT_ACCOUNT, user.getChatAccount());
		sp.commitString(KEY_CHAT_PWD, user.getChatPwd());
		// These two writes use the same keys as the two lines above. The stored chat account and
		// password therefore end up as getNewChatAccount() and getNewChatPwd().
		sp.commitString(KEY_CHAT_ACCOUNT, user.getNewChatAccount());
		sp.commitString(KEY_CHAT_PWD, user.getNewChatPwd());
		sp.commitString(KEY_CHAT_TOKEN, user.getChatToken());
		// An empty or null id stores false. For example, a response whose id is "" leaves the user
		// logged out.
		if(!TextUtils.isEmpty(user.getId())){
			sp.commitBoolean(KEY_USER_IS_LOGIN, true);
		}else{
			sp.commitBoolean(KEY_USER_IS_LOGIN, false);
		}
	}

	public static void setSystemNewsEnabled(Context context, boolean enabled){
		SharedPreferencesUtils sp = getPreferences(context);
		sp.commitBoolean(KEY_SYSTEM_NEWS_MSG, enabled);
	}
	
	/**
	 * Keeps the stored switch and the JPush service in step. Callers should change push through
	 * here so that isPushEnabled matches the real push state.
	 */
	public static void setPushEnabled(Context context,boolean enabled){
		SharedPreferencesUtils sp = getPreferences(context);
		sp.commitBoolean(KEY_SYSTEM_PUSH, enabled);

		if(enabled){
			// The application context is passed so that JPush keeps no reference to an Activity.
			JPushInterface.resumePush(context.getApplicationContext());
		}else{
			JPushInterface.stopPush(context.getApplicationContext());
		}
	}

	public static String getChatAccount(Context context) {
		return getPreferences(context).getString(KEY_CHAT_ACCOUNT, "");
	}

	public static String getChatName(Context context) {
		return getPreferences(context).getString(KEY_CHAT_NAME, "");
	}

	public static String getChatPwd(Context context) {
		return getPreferences(context).getString(KEY_CHAT_PWD, "");
	}
	
	public static String getChatToken(Context context) {
		return getPreferences(context).getString(KEY_CHAT_TOKEN, "");
	}
	


	public static void setUserPassword(Context context,String pwd) {
		getPreferences(context).commitString(KEY_USER_PASSWORD, pwd);
	}
	
	public static void setWxCode(Context context,String code) {
		getPreferences(context).commitString(KEY_WX_CODE, code);
	}

	public static String getImeiKey(Context context) {
		// When no key has been stored, the application's UUID is returned. It is not written back,
		// so each call asks SGApplication again until setImeiKey stores a value.
		String imeiKey = getPreferences(context).getString(KEY_IMEI_KEY, "");
		if (TextUtils.isEmpty(imeiKey)) {
			imeiKey = SGApplication.instance.getUuid();
		}
		return imeiKey;
	}


    public static String getLoginId(Context context) {
		return getPreferences(context).getString(KEY_LOGIN_ID, "");
	}

	public static String getLoginPWD(Context context) {
		return getPreferences(context).getString(KEY_LOGIN_PWD, "");
	}

	public static String getUserPlatform(Context context) {
		return getPreferences(context).getString(KEY_USER_PLATFORM, "");
	}

    public static int getMessageCount(Context context) {
		return getPreferences(context).getInt(KEY_MESSAGE_COUNT,0);
	}

	public static long getMessageCountLong(Context context) {
		return getPreferences(context).getLong(KEY_MESSAGE_COUNT_LONG, 0L);
	}
    
    public static String getQqNickname(Context context) {
		return getPreferences(context).getString(KEY_QQ_NICKNAME, "");
	}

	public static int getShopcarNum(Context context) {
		return getPreferences(context).getInt(KEY_SHOPCAR_NUM, 0);
	}

	public static boolean isSystemNewsEnabled(Context context){
		return getPreferences(context).getBoolean(KEY_SYSTEM_NEWS_MSG , false);
	}
	
	public static boolean isPushEnabled(Context context){
		// The default is true, so push counts as enabled until the user turns it off.
		return getPreferences(context).getBoolean(KEY_SYSTEM_PUSH , true);
	}
	
	public static String getUserToken(Context context) {
		return getPreferences(context).getString(KEY_USER_TOKEN, "");
	}


	public static int getTransferTime(Context context) {
		return getPreferences(context).getInt(KEY_TRANSFER_TIME, 0);
	}

	public static SharedPreferencesUtils getPreferences(Context context) {
		// A new wrapper is created on each call over the same "UserInfo" file, so every method in
		// this class reads and writes one shared store.
		return new SharedPreferencesUtils(context,"UserInfo");
	}

	public static String getUserIsFirst(Context context) {
		// Defaults to "Y" when nothing is stored, which is the case on first launch.
		return getPreferences(context).getString(KEY_USER_IS_FIRST, "Y");
	}

	public static String getUserId(Context context) {
		return getPreferences(context).getString(KEY_USER_ID, "");
	}

	public static String getUserImage(Context context) {
		return getPreferences(context).getString(KEY_USER_IMAGE, "");
	}

	public static String getUserName(Context context) {
		return getPreferences(context).getString(KEY_USER_NAME, "");
	}

	public static String getWxCode(Context context) {
		return getPreferences(context).getString(KEY_WX_CODE, "");
	}


	public static void saveLoginCredentials(Context context,String loginId,String pwd){
		SharedPreferencesUtils sp = getPreferences(context);

		sp.commitString(KEY_LOGIN_ID, loginId);
		sp.commitString(KEY_LOGIN_PWD, pwd);
	}


	public static void setChatToken(Context context,String chattoken) {
		getPreferences(context).commitString(KEY_CHAT_TOKEN, chattoken);
	}

	public static void setUserLoginType(Context context, String loginType) {
		getPreferences(context).commitString(KEY_USER_LOGIN_TYPE, loginType);
	}

	public static void setUserImage(Context context,String imgUrl) {
		getPreferences(context).commitString(KEY_USER_IMAGE, imgUrl);
	}

	public static void setUserName(Context context,String name) {
		getPreferences(context).commitString(KEY_USER_NAME, name);
	}
	
	public static String getUserSecretKey(Context context) {
		return getPreferences(context).getString(KEY_USER_SECRET_KEY, "");
	}

	public static String getImei(Context context) {
		return getPreferences(context).getString(KEY_IMEI, "");
	}



	public static void setUserPlatform(Context context, String platform) {
		getPreferences(context).commitString(KEY_USER_PLATFORM, platform);
	}

	public static String getChatAccountName(Context context) {
		// This reads the same key as getChatAccount, so both return the same value.
		return getPreferences(context).getString(KEY_CHAT_ACCOUNT, "");

	}


	public static void setTransferTime(Context context, int transferTime) {
		getPreferences(context).commitInt(KEY_TRANSFER_TIME, transferTime);
	}

	/**
	 * 转人工客服的限制时间（毫秒时间戳），未到此时间不再转接
	 */
	public static long getTransferLimitTime(Context context) {
		// The default 0 lies before any current time, so with nothing stored no limit applies.
		return getPreferences(context).getLong(KEY_TRANSFER_LIMIT_TIME, 0L);
	}

	public static void setTransferLimitTime(Context context, long limitTime) {
		getPreferences(context).commitLong(KEY_TRANSFER_LIMIT_TIME, limitTime);
	}

	/**
	 * 第三方登录后保存该用户绑定的第三方 openId
	 */
	public static void saveThirdOpenId(Context context, String userId, String openId) {
		// The key is made per user. For example, userId "42" stores the value under
		// "third_open_id_42", so several users on one device keep separate openIds.
		getPreferences(context).commitString(KEY_THIRD_OPEN_ID + userId, openId);
	}

	public static void setImeiKey(Context context,String key){
		getPreferences(context).commitString(KEY_IMEI_KEY, key);
	}

	public static void setQqNickname(Context context,String nickName) {
		getPreferences(context).commitString(KEY_QQ_NICKNAME, nickName);
	}

	public static void setUserAccount(Context context, String account) {
		getPreferences(context).commitString(KEY_USER_ACCOUNT, account);
	}

	public static String getUserAccount(Context context) {
		return getPreferences(context).getString(KEY_USER_ACCOUNT, "");
	}

	public static String getLoginType(Context context) {
		return getPreferences(context).getString(KEY_USER_LOGIN_TYPE, "");
	}

	/** 保存用户魔法币 */
	public static void setMagicalNum(Context context, String magicalNum) {
		getPreferences(context).commitString(KEY_MAGICAL_NUM, magicalNum);
	}

    public static void setShopcarNum(Context context,int num) {
		getPreferences(context).commitInt(KEY_SHOPCAR_NUM, num);
	}



	public static void setMessageCount(Context context,int messageCount) {
		getPreferences(context).commitInt(KEY_MESSAGE_COUNT, messageCount);
	}

	public static void setQqNicknameFor(Context context, String key, String nickName){
		// The caller's key is appended to "qq_nickname". For example, key "_42" gives the entry
		// "qq_nickname_42", which getQqNicknameFor reads back with the same key.
		getPreferences(context).commitString("qq_nickname" + key, nickName);
	}

	public static String getQqNicknameFor(Context context, String key){
		return getPreferences(context).getString("qq_nickname" + key, "");
	}
	
	public static void saveChatInfo(Context context,String chatAccount,String chatPwd,String newChatAccount,String newChatPwd,String chatName){
		SharedPreferencesUtils sp = getPreferences(context);
		sp.commitString(KEY_CHAT_ACCOUNT, chatAccount);
		sp.commitString(KEY_CHAT_PWD, chatPwd);
		// Same keys as the two writes above, so the new account and password replace chatAccount
		// and chatPwd in the store.
		sp.commitString(KEY_NEW_CHAT_ACCOUNT, newChatAccount);
		sp.commitString(KEY_NEW_CHAT_PWD, newChatPwd);
		sp.commitString(KEY_CHAT_NAME, chatName);
	}


	public static void saveUserCredentials(Context context,String id,String pwd,String name){
		SharedPreferencesUtils sp = getPreferences(context);
		
		sp.commitString(KEY_USER_ID, id);
		sp.commitString(KEY_USER_PASSWORD, pwd);
		sp.commitString(KEY_USER_NAME, name);
	}


	public static void setLoginState(Context context,boolean state){
		SharedPreferencesUtils sp = getPreferences(context);
		sp.commitBoolean(KEY_USER_IS_LOGIN,state );
	}

	public static void saveTransferInfo(Context context,int userId, TransferInfo transferInfo){
		// The object is stored under the bare decimal user id, for example 42 becomes "42", in the
		// same store as the named keys. getTransferInfo must be called with the same id to read it
		// back.
		getPreferences(context).putObject(String.valueOf(userId), transferInfo);
	}

	public static TransferInfo getTransferInfo(Context context,int userId){
		return getPreferences(context).getTransferInfo(String.valueOf(userId));
	}

	public static void setMessageCountLong(Context context,long messagecount) {
		getPreferences(context).commitLong(KEY_MESSAGE_COUNT_LONG, messagecount);
	}


	/**
	 * 关闭聊天系统
	 */
	private static void closeChat() {

		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			
			@Override
			protected Boolean doInBackground(Void... params) {
				Log.i("tag", "close chat");
				return true;
			}
		};
		
		task.execute();
	}


	public static void onActivityEvent(Activity act) {
	}



	/**
	 * 清除缓存
	 */
	public static void clearWebCache(Context context) {
		/** 清除context所在的cookie **/
		CookieSyncManager.createInstance(context);
		// CookieSyncManager.createInstance is called first because older Android releases require
		// it before CookieManager is used.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();// 移除
		cookieManager.removeAllCookie();
		/** 清除context的缓存 **/
		WebView webView=new WebView(context);
		// A throwaway WebView is created only to reach the shared WebView cache. clearCache(true)
		// also removes disk files, and destroy releases the view afterwards. Because it builds a
		// WebView, this method must run on the main thread.
		webView.clearCache(true);
		webView.clearHistory();
		webView.destroy();
	}
}
