/*
 * Describes one product in a shop listing: id, name, prices kept as strings, an activity flag with
 * its price and labels, a status code and images. It is a Serializable bean with accessors, and
 * setActivityLabel alone returns this for chaining. A protected constructor fills the fields from
 * an Android Parcel in a fixed order.
 */
package com.lorletia.iflashbuy.entity.shop;

import android.os.Parcel;

import java.io.Serializable;
import java.util.List;

/**
 * 折扣信息 实体类
 *
 */

public class ShopProductInfo implements Serializable {
    private int id;
    private String name;
    private String price;
    private String mprice;
    private boolean activity;
    private String activityPrice;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    /**
     * Returns this so the call can be chained, unlike the other setters, which return void.
     */
    public ShopProductInfo setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
        return this;
    }

    private List<String> activityLabel;
    private int status;

    private String images;

    public String getActivityPrice() {
        return activityPrice;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getMprice() {
        return mprice;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setMprice(String mprice) {
        this.mprice = mprice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads id, name, price, mprice, activityPrice, the activity byte, images, status and the
     * label list in that order, so whatever wrote the Parcel must use the same order and types;
     * activity becomes true for any nonzero byte, and the labels come back null if a null list was
     * written.
     */
    protected ShopProductInfo(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.price = in.readString();
        this.mprice = in.readString();
        this.activityPrice = in.readString();
        this.activity = in.readByte() != 0;
        this.images = in.readString();
        this.status = in.readInt();
        this.activityLabel = in.createStringArrayList();
    }
}
