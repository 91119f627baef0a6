package com.lorletia.iflashbuy.entity.cardbag;

import java.io.Serializable;
import java.util.List;

public class GrowItemEntity implements Serializable {

    private List<GrowItemContentEntity> contentList;
    private String date;
    private String eventName;
    private String title;
    private String value;

    public List<GrowItemContentEntity> getContentList() {
        return contentList;
    }

    public String getDate() {
        return date;
    }

    public String getEventName() {
        return eventName;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
