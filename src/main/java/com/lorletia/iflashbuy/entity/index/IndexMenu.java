/*
 * Item subtype that adds a home image and a tag string, and is marked Serializable.
 */
package com.lorletia.iflashbuy.entity.index;

import com.lorletia.iflashbuy.entity.Item;

import java.io.Serializable;

public class IndexMenu extends Item implements Serializable {
    /**
     * Both fields are public, so code can set them directly and skip the setters.
     */
    public String homeImage;
    public String tag;

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
