/*
 * Chat user with id, name and avatar URL, plus a timestamp that decides when the data is stale.
 * refreshUpdateTime stamps the current wall-clock time and isExpired compares against it with a
 * five-minute window.
 */
package com.lorletia.iflashbuy.ease.entity;

import android.text.TextUtils;

/**
 * 即通讯用户
 */

public class ChatEntUser  {
    public static final String ID_KEY = "id";
    public static final String NAME_KEY = "name";
    public static final String IMAGE_URL_KEY = "imageUrl";
    public static final String ENT_ID_KEY = "entId";
    private String id;

    private String name;

    private String imageUrl;
    /**
     * Starts at 0, so a new instance reports expired until refreshUpdateTime is called. Public, so
     * callers may also set it directly.
     */
    public long lastUpdateTime = 0;

    public ChatEntUser() {
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        // Null or empty names come back as "", so callers never get null here.
        if(TextUtils.isEmpty(name)){
            return "";
        }
        return name;
    }

    /**
     * 用户信息5分钟更新一次
    */
    public boolean isExpired() {
        // Refreshed at t, it is still fresh at t+300000 ms and expired at t+300001. If the wall
        // clock moves backward the difference turns negative and the entry stays fresh.
        return System.currentTimeMillis() - lastUpdateTime > 300000L;
    }

    public void refreshUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    public void setId(String sendId) {
        this.id = sendId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }



    public ChatEntUser(String id, String name, String imageUrl) {

        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
