package com.lorletia.iflashbuy.chat.entity;

import java.io.Serializable;

/**
 * 聊天室（群聊房间），调用方只按类型使用
 */
public class FriendRooms implements Serializable {
}
