package com.lorletia.iflashbuy.request;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.lorletia.iflashbuy.SGApplication;

/**
 * 请求参数，由 RequestJSONObject 组成请求体
 */
public class RequestParam {

    /** 系统类型 */
    private String system = "android";
    /** 屏幕分辨率，如 1080*1920 */
    private String screen;
    /** 定位信息 */
    private String location;
    /** 接口方法名 */
    private String method;
    private String id;
    private String type;
    private String title;
    private String keyword;
    private String sort;
    private String param;
    private String flag;
    private String base64Str;
    private String customerId;
    /** 登录密码 */
    private String password;
    private String registerCode;
    private String platform;
    private String url;
    /** 当前页 */
    private int page = 1;
    /** 每页条数 */
    private int size = 20;

    public RequestParam() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        screen = dm.widthPixels + "*" + dm.heightPixels;
        location = SGApplication.locationInfo;
    }

    public String getSystem() {
        return system;
    }

    public String getScreen() {
        return screen;
    }

    public String getLocation() {
        return location;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getBase64Str() {
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
