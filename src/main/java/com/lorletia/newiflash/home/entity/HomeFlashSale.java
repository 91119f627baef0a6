/*
 * Holds the timing and state of a flash sale, nested in HomeBaseTypeBean. Start and end times are
 * kept as strings, and the remaining time as a long, with no parsing or checks here.
 */
package com.lorletia.newiflash.home.entity;

public class HomeFlashSale {
    private int activityId;
    private String adImg;
    private String endTime;
    private String startTime;
    private int state;
    /**
     * Stored as a long; no unit or countdown logic is applied to it in this class.
     */
    private long surplusTimestamp;

    public int getActivityId() {
        return activityId;
    }

    public String getAdImg() {
        return adImg;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public long getSurplusTimestamp() {
        return surplusTimestamp;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSurplusTimestamp(long surplusTimestamp) {
        this.surplusTimestamp = surplusTimestamp;
    }
}
