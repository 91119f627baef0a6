/*
 * Static chat helpers. getConferenceRoom returns a new empty list for any jid. logError puts the
 * stored chat account and password, the message and the type into a map and passes it to
 * ErrorLogToService.sendData.
 */
package com.lorletia.iflashbuy.chat.utils;

import android.app.Activity;

import com.lorletia.iflashbuy.chat.entity.FriendRooms;
import com.lorletia.iflashbuy.utils.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserChatManager {
	private static final String tag="UserChatManager";

	/**
	 * 当前聊天用户
	 */
	public static String currentChatUser ="";
	/**
	 * 获取群聊
	 */
	public static List<FriendRooms> getConferenceRoom(String userJid) {
		return  new ArrayList<>();
	}
	

	
    private static void logError(Activity context,String msg,String type) {
        HashMap<String, String> params=new HashMap<>();
        params.put("jid", UserUtils.getChatAccount(context));
		params.put("pwd", UserUtils.getChatPwd(context));
		params.put("sysError", msg);
		// type is always sent as "0". The caller's type argument goes into suggest instead.
		params.put("type", "0");
		params.put("suggest", type);
		ErrorLogToService errorLogToService= new ErrorLogToService(context, params);
		errorLogToService.sendData();
	}
}
