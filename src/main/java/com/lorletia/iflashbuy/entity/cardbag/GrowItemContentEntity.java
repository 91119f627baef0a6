package com.lorletia.iflashbuy.entity.cardbag;

import java.io.Serializable;

public class GrowItemContentEntity implements Serializable {

    private CharSequence content;
    private CharSequence title;

    public CharSequence getContent() {
        return content;
    }

    public CharSequence getTitle() {
        return title;
    }
}
