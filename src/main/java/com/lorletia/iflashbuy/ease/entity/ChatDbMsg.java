/*
 * Mutable holder for a stored chat message: id, sender, receiver, content, an int type and a long
 * time. The no-arg constructor leaves strings null and numbers 0; the six-argument constructor
 * sets all fields at once.
 */
package com.lorletia.iflashbuy.ease.entity;

/**
 * 即时通讯消息
 */

public class ChatDbMsg {

    private String msgId;

    private String sendId;

    private String toId;

    private String content;

    /**
     * Any int is accepted here and in the constructor; nothing checks the range.
     */
    private int type;

    private long time;

    public ChatDbMsg() {
    }


    public String getMsgId() {
        return msgId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public long getTime() {
        return time;
    }

    public String getSendId() {
        return sendId;
    }

    /**
     * Arguments are assigned in declaration order. sendId and toId are both Strings, so passing
     * them swapped still compiles and silently reverses the direction.
     */
    public ChatDbMsg(String msgId, String sendId, String toId, String content, int type, long time) {

        this.msgId = msgId;
        this.sendId = sendId;
        this.toId = toId;
        this.content = content;
        this.type = type;
        this.time = time;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }


    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getToId() {
        return toId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
