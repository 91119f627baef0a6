/*
 * Describes one bargain list entry: id, name, image, a price and a line price as strings, int
 * start and end times, a status and a long remaining time, plus a local isCheck flag. It extends
 * BaseEntity, so each entry also has its own code and message, and the inherited isSuccess reads
 * that entry's code.
 */
package com.lorletia.iflashbuy.entity.bargain;

import com.lorletia.iflashbuy.entity.BaseEntity;

import java.io.Serializable;

public class BargainListItemInfo extends BaseEntity implements Serializable {
    /**
     * endTime and startTime are int while surplusTime is long, so copying surplusTime into either
     * needs a cast and may truncate.
     */
    private int endTime;
    private int id;
    private String img;
    /**
     * Starts false; setCheck and isCheck are its only accessors.
     */
    private boolean isCheck;
    private String lineprice;
    private String name;
    private String price;
    private int startTime;
    private int status;
    private long surplusTime;

    public int getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getLineprice() {
        return lineprice;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public long getSurplusTime() {
        return surplusTime;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLineprice(String lineprice) {
        this.lineprice = lineprice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSurplusTime(long surplusTime) {
        this.surplusTime = surplusTime;
    }
}
