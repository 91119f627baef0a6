package com.lorletia.iflashbuy.chat.activity;

import com.lorletia.iflashbuy.activity.mashanghua.message.MessageActivity;

/**
 * 消息中心列表：各标签页的消息按钮经 IntentUtils.openMessageCenterList 打开，
 * 就是 MessageActivity 的消息中心（活动、通知消息和会话列表）。
 */
public class MessageCenterListActivity extends MessageActivity {
}
