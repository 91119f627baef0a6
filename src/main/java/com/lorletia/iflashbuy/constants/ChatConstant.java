/*
 * Holds chat message type strings, send status codes and the state of the current chat session,
 * kept in non-final static fields that are shared across the process. Fields with no initialiser
 * start as null, 0 or false until some code writes them, so readers must handle those defaults
 * before any chat has been opened.
 */
package com.lorletia.iflashbuy.constants;

import com.lorletia.newiflash.home.entity.homeitem.HomeBase;

/**
 * 聊天常量类
 */
public class ChatConstant {

	//----------------------消息内容的类型
	/**
	 * 文本消息类型
	 */
	public static String TEXT_MSG_TYPE = "text";

	/**
	 * 图片消息类型
	 */
	public static String IMG_MSG_TYPE = "img";

	/**
	 * 评价申请消息类型
	 */
	public static String SERVICE_EVAL_APPLY_TYPE = "service_eval_apply";

	/**
	 * 商品推送消息类型
	 */
	public static String GOODS_PUSH_TYPE = "goods_push";

	/**
	 * 首条消息类型
	 */
	public static String FIRST_MSG_TYPE = "first_msg";

	/**
	 * 转接服务
	 */
	public static String SERVICER_TRANSFER_TYPE = "servicer_transfer";

	/**
	 * 是否提醒被转者
     */
	public static String SERVICER_TRANSFER_INFORM_TYPE = "servicer_transfer_inform";

	/**
	 * The type strings are non-final, so they can be reassigned at runtime; matching a message
	 * type must use equals against the current value.
	 */
	public static String SERVICE_EVAL_RESULT_TYPE = "service_eval_result";

	//-----------------------当前聊天相关信息

	public static String CURRENT_CHAT_ID;

	public static String CURRENT_SERVICER_ID;

	public static String CURRENT_USER_ID;

	public static String CURRENT_SHOP_ID;

	//-----------------------打开客服聊天时传入的信息（打开 ChatActivity 前写入）
	public static String userAccount;
	/**
	 * These three ids start as null, like userAccount, and stay null until written.
	 */
	public static String userIMId;
	public static String servicerIMId;
	public static String servicerAccount;
	/**
	 * 为 1 时进入聊天后发送购物车商品（名称、图片、价格、id 各为逗号分隔的列表），发送后置 0
	 */
	public static int sendCartGoods;
	public static String CART_GOODS_NAMES;
	public static String CART_GOODS_IMAGES;
	public static String CART_GOODS_PRICES;
	public static String CART_GOODS_IDS;
	/**
	 * 转接状态：0 未在转接
	 */
	public static int transferState;

	//-----------------------消息发送状态

	public static int STATUS_SENDING = 1;

	/**
	 * Send states rise in order: 1 for sending, 2 for sent, 3 for read. Failure is 4, outside that
	 * progression.
	 */
	public static int STATUS_SENT = 2;

	public static int STATUS_READ = 3;

	//发送失败
	public static int STATUS_FAILED = 4;

	//小红点数量相关信息
	public static int UNREAD_COUNT;

	/**
	 * Defaults to false until code sets it.
	 */
	public static boolean IS_CHAT_OPEN;

	/**
	 * 当前首页条目
     */
	public static HomeBase CURRENT_HOME_ITEM;

	/**
	 * 等待中的等待人数
     */
	public static int PENDING_COUNT;

}
