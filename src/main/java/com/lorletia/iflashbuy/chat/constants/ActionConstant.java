/*
 * Shared constants for the chat module: one int code and a set of action strings, each under the
 * common "iflashbuy.keystore." prefix. The roster add, update, delete and presence-change actions
 * each have a matching _KEY constant that names the extra carrying their payload. The system,
 * offline-message, subscription, new-message, failed-message and file actions have no key constant
 * here. Senders and receivers must use the same constant, so changing a value breaks any side that
 * still holds the old string.
 */
package com.lorletia.iflashbuy.chat.constants;

/**
 * Every field is a static final primitive or String with a constant value, so the compiler inlines
 * it into the code that uses it, and such code keeps an old value until it is rebuilt. The three
 * NEW_FILE_MESSAGE_ACTION_* variants add .start, .changed and .failed to the base file action, and
 * intent actions match exactly, so a receiver registered only for the base action gets none of
 * them.
 */
public class ActionConstant {

    /********************************     定义活动之间的相互跳转  ************************/
    public static final int CHAT_ADDFRIEND_RESULT = 3333;


    /********************************    连接服务  ***********************************/

    /**
     * 更新RosterList时
     */
    public static final String ROSTER_UPDATED = "iflashbuy.keystore.roster.updated";

    /**
     * 更新RosterList时携带的Key
     */
    public static final String ROSTER_UPDATED_KEY = "iflashbuy.keystore.roster.updated.key";

    /**
     * 增加RosterList时
     */
    public static final String ROSTER_ADDED = "iflashbuy.keystore.roster.added";

    /**
     * 增加RosterList时携带的Key
     */
    public static final String ROSTER_ADDED_KEY = "iflashbuy.keystore.roster.added.key";

    /**
     * 删除RosterList时
     */
    public static final String ROSTER_DELETED = "iflashbuy.keystore.roster.deleted";

    /**
     * 删除RosterList时携带的Key
     */
    public static final String ROSTER_DELETED_KEY = "iflashbuy.keystore.roster.deleted.key";


    /**
     * 好友状态变更
     */
    public static final String ROSTER_PRESENCE_CHANGED = "iflashbuy.keystore.presence.changed";


    /**
     * 好友状态变更时携带好友JID
     */
    public static final String ROSTER_PRESENCE_CHANGED_KEY = "iflashbuy.keystore.presence.changed.key";


    /**
     * 接收到系统消息时广播 Type
     */
    public static final String SYSTEM_MESSAGE_ACTION = "iflashbuy.keystore.system.newmessage";

    /**
     * 接收到离线消息广播
     */
    public static final String ROSTER_OFFLINEMESSAGE = "iflashbuy.keystore.OfflineMessage";
    /**
     * 接收到订阅消息广播
     */
    public static final String ROSTER_SUBSCRIPTION = "iflashbuy.keystore.subscribe";

    /**
     * 接收到新消息广播
     */
    public static final String NEW_MESSAGE_ACTION = "iflashbuy.keystore.newmessage";

    /**
     * 接收消息失败广播
     */
    public static final String NEW_FAIL_MESSAGE_ACTION = "iflashbuy.keystore.newfailmessage";

    /**
     *  接收文件消息广播
     */
    public static final String NEW_FILE_MESSAGE_ACTION = "iflashbuy.keystore.newfilemessage";

    /*文件下载开始、文件下载中、文件下载失败*/
    /**
     * 接收文件消息广播-文件下载开始
     */
    public static final String NEW_FILE_MESSAGE_ACTION_START = "iflashbuy.keystore.newfilemessage.start";
    /**
     * 接收文件消息广播-文件下载中
     */
    public static final String NEW_FILE_MESSAGE_ACTION_CHANGED = "iflashbuy.keystore.newfilemessage.changed";
    /**
     * 接收文件消息广播-文件下载失败
     */
    public static final String NEW_FILE_MESSAGE_ACTION_FAILED = "iflashbuy.keystore.newfilemessage.failed";


}
