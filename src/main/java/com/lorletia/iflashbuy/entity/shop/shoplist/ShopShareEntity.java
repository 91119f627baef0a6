package com.lorletia.iflashbuy.entity.shop.shoplist;

import java.io.Serializable;

public class ShopShareEntity implements Serializable {

    private String content;
    private String icon;
    private String title;
    private String url;

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
