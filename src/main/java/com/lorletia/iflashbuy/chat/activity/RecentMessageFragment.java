package com.lorletia.iflashbuy.chat.activity;

/**
 * 聊天首页的最近会话列表，即 MessageFragment（本地会话与服务器会话合并后的列表）
 */
public class RecentMessageFragment extends MessageFragment {
}
