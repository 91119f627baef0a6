package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

public class ProductHistory implements Serializable {

    private boolean check;
    private String dateTime;
    private int groupId;
    private String id;
    private String imageUrl;
    private String name;
    private String price;
    private String spec;
    private String time;

    public ProductHistory(String id, String name, String imageUrl, String price, String spec, String time) {
        this.id = id;
        this.name = name;
        this.imageUrl = imageUrl;
        this.price = price;
        this.spec = spec;
        this.time = time;
    }

    public boolean getCheck() {
        return check;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpec() {
        return spec;
    }

    public String getTime() {
        return time;
    }
}
