package com.lorletia.iflashbuy.activity.html;

import java.io.Serializable;

/**
 * JS 桥回调参数：JsToBrowser 解析网页的调用后交给页面 Handler，页面再拼成
 * javascript:callBackFunction(type,'param','value') 回传网页。
 * function 即回调类型 type，key 即参数 param，data 即回传的值 value；右上角按钮的文字由 path 传入（即 title）。
 */
public class JsCallBackParam implements Serializable {

    private String type = "";
    private String param = "";
    private String value = "";
    private String path = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFunction(String function) {
        this.type = function;
    }

    public String getParam() {
        return param;
    }

    public void setKey(String key) {
        this.param = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getData() {
        return value;
    }

    public void setData(String data) {
        this.value = data;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return path;
    }
}
