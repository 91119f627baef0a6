package com.lorletia.iflashbuy.entity.message;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    private String content;
    private String createTime;
    private int id;
    private boolean read;
    private String sourceId;
    private String title;
    private String type;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
