/*
 * Serializable holder for one product's flash-sale data (platform and activity prices, stock,
 * quota, start and end times and a countdown value), filled through plain setters and printed in
 * full by toString, with no field computed or checked from another.
 */
package com.lorletia.iflashbuy.entity.product;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it, and instances serialized before the change no longer deserialize.
 */
public class FlashSaleProduct implements Serializable {
    private double platformPrice;
    private double activityPrice;
    private int activityStock;
    private String activityName;
    private String activityTitle;
    private int buyQuota;
    /**
     * Start and end times are kept as strings while surplusTimestamp is a long, and no parsing
     * links them, so nothing here keeps them in step.
     */
    private String activityStartTime;
    private String activityEndTime;
    private int activityTag;
    private long surplusTimestamp;
    private int inTheActivity;

    public String getActivityEndTime() {
        return activityEndTime;
    }

    public String getActivityName() {
        return activityName;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public String getActivityStartTime() {
        return activityStartTime;
    }

    public int getActivityStock() {
        return activityStock;
    }

    public int getActivityTag() {
        return activityTag;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public int getBuyQuota() {
        return buyQuota;
    }

    public int getInTheActivity() {
        return inTheActivity;
    }

    public double getPlatformPrice() {
        return platformPrice;
    }

    public long getSurplusTimestamp() {
        return surplusTimestamp;
    }

    /**
     * Setters return void, unlike the chained setters of other entities here, so each call must be
     * its own statement.
     */
    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setActivityStock(int activityStock) {
        this.activityStock = activityStock;
    }

    public void setActivityTag(int activityTag) {
        this.activityTag = activityTag;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public void setBuyQuota(int buyQuota) {
        this.buyQuota = buyQuota;
    }

    public void setInTheActivity(int inTheActivity) {
        this.inTheActivity = inTheActivity;
    }

    public void setPlatformPrice(double platformPrice) {
        this.platformPrice = platformPrice;
    }

    public void setSurplusTimestamp(long surplusTimestamp) {
        this.surplusTimestamp = surplusTimestamp;
    }

    /**
     * Lists every field in declaration order, with string fields wrapped in single quotes, so a
     * null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "FlashSaleProduct{" +
                "platformPrice=" + platformPrice +
                ", activityPrice=" + activityPrice +
                ", activityStock=" + activityStock +
                ", activityName='" + activityName + '\'' +
                ", activityTitle='" + activityTitle + '\'' +
                ", buyQuota=" + buyQuota +
                ", activityStartTime='" + activityStartTime + '\'' +
                ", activityEndTime='" + activityEndTime + '\'' +
                ", activityTag=" + activityTag +
                ", surplusTimestamp=" + surplusTimestamp +
                ", inTheActivity=" + inTheActivity +
                '}';
    }
}
