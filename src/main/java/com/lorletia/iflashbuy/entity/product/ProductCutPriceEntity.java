/*
 * Holds one product's bargain-price activity (id, name, price, stock, bargain count, label url and
 * end time), with every setter returning this so an instance can be filled in one chained
 * expression.
 */
package com.lorletia.iflashbuy.entity.product;

/**
 * Unlike FlashSaleProduct and ProductAd it is not Serializable, so writing it through Java
 * serialization throws NotSerializableException.
 */
public class ProductCutPriceEntity {

    /**
     * A long here, unlike the string times in FlashSaleProduct, so it can be compared numerically
     * without parsing.
     */
    private long activityEndTime;
    private int activityId;
    private String activityName;
    /**
     * A double, so a price such as 0.1 is held as a binary approximation, and nothing here rounds
     * it.
     */
    private double activityPrice;
    private int activityStock;
    private int bargainCount;
    private String labelUrl;

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public int getActivityStock() {
        return activityStock;
    }

    public int getBargainCount() {
        return bargainCount;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public ProductCutPriceEntity setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
        return this;
    }

    public ProductCutPriceEntity setActivityId(int activityId) {
        this.activityId = activityId;
        return this;
    }

    public ProductCutPriceEntity setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public ProductCutPriceEntity setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
        return this;
    }

    public ProductCutPriceEntity setActivityStock(int activityStock) {
        this.activityStock = activityStock;
        return this;
    }

    public ProductCutPriceEntity setBargainCount(int bargainCount) {
        this.bargainCount = bargainCount;
        return this;
    }

    public ProductCutPriceEntity setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
        return this;
    }
}
