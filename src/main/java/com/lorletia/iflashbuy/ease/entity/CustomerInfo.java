/*
 * Customer record with an int id, name, avatar URL and an int type. Fields are set by the
 * four-argument constructor or by setters; the no-arg constructor leaves name and imageUrl null
 * and numbers 0.
 */
package com.lorletia.iflashbuy.ease.entity;

/**
 * 实体用户
 */

public class CustomerInfo  {

    public CustomerInfo() {
    }

    private int id;

    /**
     * 客户名字
     */
    private String name;


    /**
     * 客户头像url
     */
    private String imageUrl;

    /**
     * Plain int with no range check; the shown code gives its values no meaning.
     */
    private int type;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Argument order is id, name, imageUrl, type; name and imageUrl are both Strings, so swapping
     * them compiles.
     */
    public CustomerInfo(int id, String name, String imageUrl, int type) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

}
