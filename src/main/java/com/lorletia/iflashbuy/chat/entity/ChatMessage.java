package com.lorletia.iflashbuy.chat.entity;

import android.text.TextUtils;

import com.lorletia.iflashbuy.ease.EaseModule;

import java.io.Serializable;

/**
 * 聊天消息
 */
public class ChatMessage implements Serializable {

    private String chatJid;
    private String chatToken;
    private String checkMessage;
    private String client;
    private String commentState;
    private String date;
    private String entId;
    private boolean enterDayFirstChat;
    private boolean enterFirstChat;
    private String filePath;
    private String friendMessageStatus;
    private String from;
    private String hxMsgId;
    private int id;
    private String image;
    private boolean imageMsg;
    private int isRead;
    private String loginId;
    private String messageId;
    private String messageType;
    private String msgContent;
    private String msgId;
    private int msgState;
    private int msgType;
    private String name;
    private String price;
    private String relatedId;
    private String resourceId;
    private int resourceType;
    private String roomName;
    private String sendId;
    private String sendTime;
    private String toId;
    private int type;
    private String url;

    /**
     * 会话对方的账号: 没有单独给出时取收发双方中不是当前聊天账号的一方
     */
    public String getChatJid() {
        if (TextUtils.isEmpty(chatJid)) {
            return TextUtils.equals(sendId, EaseModule.INS.getChatAccount()) ? toId : sendId;
        }
        return chatJid;
    }

    public String getChatToken() {
        return chatToken;
    }

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    public String getCheckMessage() {
        return checkMessage;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCommentState() {
        return commentState;
    }

    public void setCommentState(String commentState) {
        this.commentState = commentState;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public boolean isEnterDayFirstChat() {
        return enterDayFirstChat;
    }

    public void setEnterDayFirstChat(boolean enterDayFirstChat) {
        this.enterDayFirstChat = enterDayFirstChat;
    }

    public boolean isEnterFirstChat() {
        return enterFirstChat;
    }

    public void setEnterFirstChat(boolean enterFirstChat) {
        this.enterFirstChat = enterFirstChat;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFriendMessageStatus() {
        return friendMessageStatus;
    }

    public void setFriendMessageStatus(String friendMessageStatus) {
        this.friendMessageStatus = friendMessageStatus;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getHxMsgId() {
        return hxMsgId;
    }

    public void setHxMsgId(String hxMsgId) {
        this.hxMsgId = hxMsgId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isImageMsg() {
        return imageMsg;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
