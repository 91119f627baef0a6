package com.lorletia.iflashbuy.chat;

/**
 * 聊天连接通过 EventBus 发出的事件：code 为事件码，视频呼叫（30006）另带 token、呼叫方 id 和名字
 */
public class AnyEventType {

    private final int code;
    private String token;
    private String callerId;
    private String callerName;

    public AnyEventType(int code) {
        this.code = code;
    }

    public AnyEventType(int code, String token, String callerId, String callerName) {
        this.code = code;
        this.token = token;
        this.callerId = callerId;
        this.callerName = callerName;
    }

    public int getCode() {
        return code;
    }
}
