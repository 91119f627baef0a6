package com.lorletia.iflashbuy.entity.cardbag;

import java.io.Serializable;
import java.util.List;

public class GrowItemEntity implements Serializable {

    private List<GrowItemContentEntity> contentList;
    private CharSequence date;
    private CharSequence eventName;
    private CharSequence title;
    private CharSequence value;

    public List<GrowItemContentEntity> getContentList() {
        return contentList;
    }

    public CharSequence getDate() {
        return date;
    }

    public CharSequence getEventName() {
        return eventName;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getValue() {
        return value;
    }
}
