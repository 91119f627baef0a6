package com.lorletia.iflashbuy.chat.entity;

import java.io.Serializable;

public class FriendRooms implements Serializable {
}
