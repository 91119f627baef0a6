package com.lorletia.iflashbuy.http;

/**
 * 接口返回失败时的异常，带服务器的返回码和提示
 */
public class ApiException extends RuntimeException {

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
