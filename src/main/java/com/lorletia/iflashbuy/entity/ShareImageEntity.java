/*
 * Holds one image string; setImage returns this, so new ShareImageEntity().setImage(x) yields the
 * filled object in one expression.
 */
package com.lorletia.iflashbuy.entity;

public class ShareImageEntity {
    private String image;

    public String getImage() {
        return image;
    }

    public ShareImageEntity setImage(String image) {
        this.image = image;
        return this;
    }
}
