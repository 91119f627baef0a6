/*
 * Gson model for a timed entry, extending Item with an image id and three end-time strings. It is
 * Serializable, so it can be passed along wherever Java serialization is needed.
 */
package com.lorletia.iflashbuy.entity.index_v665;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Item__ extends com.lorletia.iflashbuy.entity.Item implements Serializable {

    @SerializedName("imageid1")
    @Expose
    private String imageid1;
    /**
     * All time values stay strings here; nothing in this class parses them or checks that endTime,
     * endTimeFormat and leftTime agree.
     */
    @SerializedName("endTime")
    @Expose
    private String endTime;
    @SerializedName("endTimeFormat")
    @Expose
    private String endTimeFormat;
    @SerializedName("leftTime")
    @Expose
    private String leftTime;

    public String getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public String getEndTimeFormat() {
        return endTimeFormat;
    }

    public void setEndTimeFormat(String endTimeFormat) {
        this.endTimeFormat = endTimeFormat;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getImageid1() {
        return imageid1;
    }

    public void setImageid1(String imageid1) {
        this.imageid1 = imageid1;
    }
}
