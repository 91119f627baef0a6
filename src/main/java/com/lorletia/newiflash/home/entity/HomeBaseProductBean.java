/*
 * Holds one product listed in a home-page section, including its prices, stock, images, tracking
 * link and nested stage information. Only plain field access is done here: each getter returns its
 * field and each setter replaces it, with no checks or conversions. setActivityLabel and setTitle
 * return this so they can be chained, while the other setters return nothing.
 */
package com.lorletia.newiflash.home.entity;

import java.util.List;

public class HomeBaseProductBean {
    private boolean activity;
    private List<String> activityLabel;
    /**
     * Activity price and stock are ints, while price and marketPrice below are strings, so
     * comparing them needs a parse first.
     */
    private int activityPrice;
    private int activityStock;
    private int bearFreight;
    private int id;
    private String images;
    private int isSupportReturn;
    private String marketPrice;
    private String price;
    private String productName;
    /**
     * Nested HomeBaseProStageInfo; may be null when it has not been set.
     */
    private HomeBaseProStageInfo stageInfo;
    /**
     * Stored as a double, unlike the other amounts in this class.
     */
    private double stageMinAmount;
    private String title;
    private String traceUrl;

    public List<String> getActivityLabel() {
        return activityLabel;
    }

    public int getActivityPrice() {
        return activityPrice;
    }

    public int getActivityStock() {
        return activityStock;
    }

    public int getBearFreight() {
        return bearFreight;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public int getIsSupportReturn() {
        return isSupportReturn;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public HomeBaseProStageInfo getStageInfo() {
        return stageInfo;
    }

    public double getStageMinAmount() {
        return stageMinAmount;
    }

    public String getTitle() {
        return title;
    }

    public String getTraceUrl() {
        return traceUrl;
    }

    public boolean isActivity() {
        return activity;
    }

    public void setActivity(boolean activity) {
        this.activity = activity;
    }

    /**
     * Returns this so the call can be chained, as with setTitle.
     */
    public HomeBaseProductBean setActivityLabel(List<String> activityLabel) {
        this.activityLabel = activityLabel;
        return this;
    }

    public void setActivityPrice(int activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setActivityStock(int activityStock) {
        this.activityStock = activityStock;
    }

    public void setBearFreight(int bearFreight) {
        this.bearFreight = bearFreight;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIsSupportReturn(int isSupportReturn) {
        this.isSupportReturn = isSupportReturn;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStageInfo(HomeBaseProStageInfo stageInfo) {
        this.stageInfo = stageInfo;
    }

    public void setStageMinAmount(double stageMinAmount) {
        this.stageMinAmount = stageMinAmount;
    }

    /**
     * Returns this for chaining; the other setters here cannot be chained this way.
     */
    public HomeBaseProductBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public void setTraceUrl(String traceUrl) {
        this.traceUrl = traceUrl;
    }
}
