/*
 * Gson model for a category entry, extending Item with location, param, home image and name image
 * strings, plus an Integer tag.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Item___ extends com.lorletia.iflashbuy.entity.Item {
    @SerializedName("location")
    @Expose
    private String location;
    @SerializedName("param")
    @Expose
    private String param;
    @SerializedName("homeImage")
    @Expose
    private String homeImage;
    /**
     * The name image is a separate value from homeImage, so a view may need to load both images.
     */
    @SerializedName("nameImage")
    @Expose
    private String nameImage;
    /**
     * Boxed Integer, so it is null when the key is missing; unlike IndexMenu, whose tag is a
     * String.
     */
    @SerializedName("tag")
    @Expose
    private Integer tag;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getNameImage() {
        return nameImage;
    }

    public void setNameImage(String nameImage) {
        this.nameImage = nameImage;
    }

    public Integer getTag() {
        return tag;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

}
