/*
 * Holds one entry's id, suitName and imgUrl; the constructor sets all three together, and the
 * setters let each one change afterward.
 */
package com.lorletia.iflashbuy.entity.home.rec.meta;

public class Entry {

    private int id;
    private String suitName;
    private String imgUrl;

    /**
     * There is no no-arg constructor, so every Entry starts with all three values passed in.
     */
    public Entry(int id, String suitName, String imgUrl) {
        this.id = id;
        this.suitName = suitName;
        this.imgUrl = imgUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSuitName() {
        return suitName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setSuitName(String suitName) {
        this.suitName = suitName;
    }
}
