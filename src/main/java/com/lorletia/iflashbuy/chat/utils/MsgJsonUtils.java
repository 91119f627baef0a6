/*
 * Converts chat messages between JSON and objects: the two parse methods read keys such as
 * hxMsgId, sendAccounts and msgType into a ChatMessage, and toMessageJSON and toJson write those
 * same keys. A parsed message is marked by whether the account from
 * EaseModule.INS.getChatAccount() sent it, and msgType picks the content: 1 is text, 2 is an image
 * path and 4 is the comment state. The showTime and showStore flags are carried only by whether
 * their keys are present.
 */
package com.lorletia.iflashbuy.chat.utils;

import android.text.TextUtils;

import com.lorletia.iflashbuy.chat.entity.ChatMessage;
import com.lorletia.iflashbuy.ease.EaseModule;
import com.lorletia.iflashbuy.ease.entity.ChatContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析成 msg对象
 *
 */
public class MsgJsonUtils {
	
	/**
	 * Returns null for empty input or JSON that does not parse. Missing string keys become "" and
	 * missing int keys become 0, as optString and optInt give.
	 */
	public static ChatMessage parseChatMessage(String jsonStr) {
		
		if(TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String msgId = jsonObject.optString("hxMsgId");
			String sendAccounts = jsonObject.optString("sendAccounts");
			String receiverAccounts = jsonObject.optString("receiverAccounts");
			String msgContent = jsonObject.optString("msgContent");
			int msgType = jsonObject.optInt("msgType");
			String sendTime = jsonObject.optString("sendTime");
			String resourceId = jsonObject.optString("resourceId");
			int resourceType = jsonObject.optInt("resourceType");
			String clientType = jsonObject.optString("clientType");
			// Only presence is checked, so toJson may write any value for showTime and showStore.
			boolean isEnterFirstChat = jsonObject.has("showTime");
			boolean isEnterDayFirstChat = jsonObject.has("showStore");
			String caustId = jsonObject.optString("commentState");
			// A missing commentState becomes "0", which msgType 4 then uses as the content.
			if (caustId == null || caustId.isEmpty()) {
				caustId = "0";
			}
			
			String customServiceAccounts = EaseModule.INS.getChatAccount();
			ChatMessage msg = new ChatMessage();
			msg.setToId(receiverAccounts);
			msg.setSendId(sendAccounts);
			msg.setMsgType(msgType);
			msg.setHxMsgId(msgId);
			msg.setSendTime(sendTime);
			msg.setResourceId(resourceId);
			msg.setResourceType(resourceType);
			msg.setEnterFirstChat(isEnterFirstChat);
			msg.setEnterDayFirstChat(isEnterDayFirstChat);
			msg.setClient(clientType);
			msg.setCommentState(caustId);

			// Type is 0 when the sender is the EaseModule account and 1 otherwise; msgType 4
			// overrides this with 5 below.
			if (TextUtils.equals(customServiceAccounts, sendAccounts)) {
				msg.setType(0);
			} else {
				msg.setType(1);
			}

			// Any other msgType, including 0 from a missing key, leaves both content and file path
			// unset.
			if (msgType == 1) {
				msg.setMsgContent(msgContent);
			} else if (msgType == 2) { //发送图片 msgContent 是图片绝对路径
				msg.setFilePath(msgContent);
				msg.setMsgContent("发送图片");
			} else if (msgType == 4) {
				msg.setMsgContent(caustId);
				msg.setType(5);
			}

			return msg;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same mapping as parseChatMessage, plus the given msgId set on the result; here a missing
	 * commentState stays "" instead of becoming "0".
	 */
	public static ChatMessage parseChatMessageWithId(String jsonStr, String msgId) {

		if(TextUtils.isEmpty(jsonStr)) {
			return null;
		}

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			String hxMsgId = jsonObject.optString("hxMsgId");
			String sendAccounts = jsonObject.optString("sendAccounts");
			String receiverAccounts = jsonObject.optString("receiverAccounts");
			String msgContent = jsonObject.optString("msgContent");
			int msgType = jsonObject.optInt("msgType");
			String sendTime = jsonObject.optString("sendTime");
			String resourceId = jsonObject.optString("resourceId");
			int resourceType = jsonObject.optInt("resourceType");
			String clientType = jsonObject.optString("clientType");
			boolean isEnterFirstChat = jsonObject.has("showTime");
			boolean isEnterDayFirstChat = jsonObject.has("showStore");
			String caustId = jsonObject.optString("commentState");

			String customServiceAccounts = EaseModule.INS.getChatAccount();
			ChatMessage msg = new ChatMessage();
			msg.setToId(receiverAccounts);
			msg.setSendId(sendAccounts);
			msg.setMsgType(msgType);
			msg.setHxMsgId(hxMsgId);
			msg.setSendTime(sendTime);
			msg.setResourceId(resourceId);
			msg.setResourceType(resourceType);
			msg.setEnterFirstChat(isEnterFirstChat);
			msg.setEnterDayFirstChat(isEnterDayFirstChat);
			msg.setClient(clientType);
			msg.setCommentState(caustId);
			msg.setMsgId(msgId);

			if (TextUtils.equals(customServiceAccounts, sendAccounts)) {
				msg.setType(0);
			} else {
				msg.setType(1);
			}

			if (msgType == 1) {
				msg.setMsgContent(msgContent);
			} else if (msgType == 2) { //发送图片 msgContent 是图片绝对路径
				msg.setFilePath(msgContent);
				msg.setMsgContent("发送图片");
			} else if (msgType == 4) {
				msg.setMsgContent(caustId);
				msg.setType(5);
			}

			return msg;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 单聊消息转成json: 数组依次为 0内容 1图片地址 2昵称 3聊天类型 4自己的jid 5附带的商品/订单
	 * 6消息id 7、8对方名称和jid 9品牌id 10企业id; 有图片地址时为图片消息(msgType 2)。
	 * 写出 parseChatMessage 读取的键
	 */
	public static String toMessageJSON(Object[] values) {
		JSONObject object = new JSONObject();
		try {
			// values[1] must be a String or null, and the array needs at least 9 entries because
			// values[8] is always read; only JSONException is caught.
			String image = (String) values[1];
			boolean isImage = !TextUtils.isEmpty(image);
			object.put("hxMsgId", values[6]);
			object.put("sendAccounts", values[4]);
			object.put("receiverAccounts", values[8]);
			object.put("msgContent", isImage ? image : values[0]);
			object.put("msgType", isImage ? 2 : 1);
			// Send time is the current clock in milliseconds, not a value from the array.
			object.put("sendTime", System.currentTimeMillis());
			object.put("nickName", values[2]);
			object.put("chatType", values[3]);
			object.put("roomName", values[7]);
			// Brand and company ids are written only when the array has 11 or more entries.
			if (values.length > 10) {
				object.put("relatedId", values[9]);
				object.put("entId", values[10]);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Returns "" for null; otherwise it writes the keys parseChatMessage reads and leaves out the
	 * optional ones that are unset.
	 */
	public static String toJson(ChatContent content) {
		if(content == null) {
			return "";
		}
		
		JSONObject object = new JSONObject();
		try {
			// getSendTime must hold a decimal millisecond count, because a NumberFormatException
			// from parseLong is not caught here.
			long time = Long.parseLong(content.getSendTime());
			object.put("hxMsgId", content.getHxMsgId());
			object.put("sendAccounts", content.getSendId());
			object.put("receiverAccounts", content.getToId());
			object.put("msgContent", content.getMsgContent());
			object.put("msgType", content.getMsgType());
			object.put("sendTime", time);
			if (!TextUtils.isEmpty(content.getResourceId())) {
				object.put("resourceId", content.getResourceId());
			}
			// A negative resourceType is omitted, so parsing reads it back as 0.
			if (content.getResourceType() >= 0) {
				object.put("resourceType", content.getResourceType());
			}

			if (content.isEnterFirstChat()) {
				object.put("showTime", content.getSendTime());
			}

			if(content.isEnterDayFirstChat()) {
				// The value is empty because the parser only tests whether the key exists.
				object.put("showStore", "");
			}

			if (content.getClient() != null) {
				object.put("clientType", content.getClient());
			}

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		return object.toString();
	}
	
}
