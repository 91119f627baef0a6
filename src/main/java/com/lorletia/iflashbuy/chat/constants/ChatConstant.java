/*
 * Holds the string and int constants shared by the chat code: message type codes, message status
 * codes, key names for passing or storing values, and Chinese display labels. All members are
 * static, so they are read straight off the class without creating an instance.
 */
package com.lorletia.iflashbuy.chat.constants;

/**
 * The message type codes are not in declaration order (text "0", product "2", voice "3", order
 * "4", system "5", image "6"), and no type here uses "1", so compare against the named constant
 * rather than by order.
 */
public class ChatConstant {

    /*文本消息*/
    public static final String TYPE_TEXT = "0";
    /*商品消息*/
    public static final String TYPE_PRODUCT = "2";
    /*订单消息*/
    public static final String TYPE_ORDER = "4";
    /*图文消息*/
    public static final String TYPE_IMAGE = "6";
    /*语音消息*/
    public static final String TYPE_VOICE = "3";
    /*系统消息*/
    public static final String TYPE_SYSTEM = "5";

    /**
     * STATUS_NONE and STATUS_DEFAULT have the same values as STATUS_SENDING ("0") and STATUS_SENT
     * ("1"), so a status string by itself cannot tell which group it came from.
     */
    public static final String STATUS_NONE = "0";
    public static final String STATUS_DEFAULT = "1";
    public static final String SERVICE_PHONE = "400-000-0000";

    public static final String BOSS_TEAM_PREFIX = "boss_team_";
    public static final String SYSTEM_NEWS_RESPONSE = "SYSTEM_NEWS_RESPONSE";
    public static final String CHAT_RESPONSE = "chat_response";

    /** 发送中*/
    public static final String STATUS_SENDING = "0";
    /** 已发送*/
    public static final String STATUS_SENT = "1";
    /** 已收到 */
    public static final String STATUS_RECEIVED = "2";
    /** 发送失败 */
    public static final String STATUS_FAILED = "3";

    public static final int MAX_RECORDS = 100;

    public static final String CHAT_MSG_ID_KEY = "chat_msg_id";
    public static final String CHAT_LOCAL_IMAGE_KEY = "chat_local_image";

    public static final String NEW_MESSAGE_KEYSTORE = "iflashbuy.keystore.newmessage";
    public static final String CHAT_MESSAGE_KEY = "chatMessage.key"; //单个传输chatMessage实体的key
    public static final String STORE_ID_KEY = "storeId";
    public static final String PRODUCT_ID_KEY = "productId";
    public static final String TO_JID_KEY = "toJid";
    public static final String ORDER_ID_KEY = "orderId";
    public static final int INPUT_LIMIT = 300;

    /**
     * Unlike most constants here, this one is not final, so any code can reassign it at runtime
     * and every reader will then see the new value.
     */
    public static String SYSTEM_NEW_MESSAGE_KEYSTORE = "iflashbuy.keystore.system.newmessage";

    /**
     * Also not final, so it can be reassigned at runtime like SYSTEM_NEW_MESSAGE_KEYSTORE.
     */
    public static String STATE_ACTIVE = "1";
    public static final String CHAT_TAG = "chat";
    public static final String PRESENCE_UNAVAILABLE = "unavailable";
    public static final String ONLINE_FRIEND_TITLE = "在线好友";
    public static final String FRIEND_TITLE = "好友";
    public static final String STRANGER_TITLE = "陌生人";
    public static final String RECEIVE_IMAGE_LABEL = "接收图片";
    public static final String SEND_IMAGE_LABEL = "发送图片";

    public static final String NICK_NAMES_MAP_KEY = "nick_names_map";

    public static final String FRIEND_REQUEST_LABEL = "好友请求";
    public static final String REQUEST_ADD_FRIEND_LABEL = "请求加为好友";
    public static final String FRIEND_ADDED_LABEL = "已添加您为好友";
    public static final String FRIEND_REJECTED_LABEL = "已拒绝您的申请";
    public static final String CHAT_TYPE_KEY = "chat_type";
    public static final String CHAT_NAME_KEY = "chat_name";
    public static final String CHAT_PRODUCT_INFO_KEY = "chat_product_info";
    public static final String HEAD_URL_KEY = "head_url";
    public static final String IS_CUSTOM_KEY = "isCustom";
    public static final String CHAT_BRAND_ID_KEY = "chat_brandid";
    public static final String ENT_ID_KEY = "entId";
    public static final String JID_KEY = "jid";
    public static final String ME_JID_KEY = "mejid";

}
