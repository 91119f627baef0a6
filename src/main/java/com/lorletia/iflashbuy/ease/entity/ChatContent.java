/*
 * Serializable holder for one chat message: sender, receiver, text, message kind, linked resource,
 * client tag, send time and two first-chat flags. Callers fill it through setters; only msgType
 * (CHAT_TEXT) and client ("android") start with non-default values. The class defines two groups
 * of int constants: message kinds 1 to 4 and resource kinds 0 to 3. The groups share numbers, so a
 * value means something only together with the field it is read from.
 */
package com.lorletia.iflashbuy.ease.entity;

import java.io.Serializable;

/**
 * 会话内容
 */
public class ChatContent implements Serializable {

    /**
     * msgType starts as this value. Numbers here collide with the RES_* group, e.g. 1 is both
     * CHAT_TEXT and RES_PRODUCT.
     */
    public static final int CHAT_TEXT = 1;//文字聊天

    public static final int CHAT_IMAGE = 2;//图片

    public static final int CHAT_TIME = 3;//时间

    public static final int EVALUATE = 4;//评价

    /**
     * An unset resourceType is the int default 0, so it reads as RES_FRIEND until setResourceType
     * is called.
     */
    public static final int RES_FRIEND = 0;//好友

    public static final int RES_PRODUCT = 1;//商品

    public static final int RES_STORE = 2;//店铺

    public static final int RES_ORDER = 3;//订单


    protected String sendId;

    protected String toId;

    protected String msgContent;

    protected int resourceType;

    protected String resourceId;

    /**
     * A new instance counts as a text message until setMsgType changes it.
     */
    protected int msgType = CHAT_TEXT;

    protected String hxMsgId;

    /**
     * Stays "android" unless setClient replaces it; null is accepted.
     */
    protected String client = "android";

    /**
     * These two flags are private, unlike the protected fields, so subclasses reach them only
     * through the accessors; both start false.
     */
    private boolean isEnterFirstChat;

    private boolean isEnterDayFirstChat;

    /**
     * Kept as a String with no format check; setSendTime stores whatever it is given.
     */
    protected String sendTime;

    public String getClient() {
        return client;
    }

    public String getHxMsgId() {
        return hxMsgId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getSendId() {
        return sendId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getToId() {
        return toId;
    }

    public boolean isEnterDayFirstChat() {
        return isEnterDayFirstChat;
    }

    public boolean isEnterFirstChat() {
        return isEnterFirstChat;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public void setEnterDayFirstChat(boolean enterDayFirstChat) {
        isEnterDayFirstChat = enterDayFirstChat;
    }

    public void setEnterFirstChat(boolean enterFirstChat) {
        isEnterFirstChat = enterFirstChat;
    }

    public void setHxMsgId(String hxMsgId) {
        this.hxMsgId = hxMsgId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    /**
     * Static, so it returns the constant 2 without looking at any instance's msgType.
     */
    public static int getChatImage() {
        return CHAT_IMAGE;
    }
}
