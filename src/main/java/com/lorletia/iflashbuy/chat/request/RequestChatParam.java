package com.lorletia.iflashbuy.chat.request;

import com.lorletia.iflashbuy.request.RequestParam;

/**
 * 聊天接口请求参数，由 RequestChatJSONObject 组成请求体。
 * 系统类型、屏幕分辨率和定位信息沿用 RequestParam；默认不分页（page 为 0）。
 */
public class RequestChatParam extends RequestParam {

    /** 账号 */
    private String account;

    public RequestChatParam() {
        super();
        setPage(0);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
