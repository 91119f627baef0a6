/*
 * Holds one banner's display, link and sharing data, and also serves it through the AdBannerImp
 * type. getAdId, getAdImg and getAdType read the same fields as getId, getImageUrl and
 * getRelationType, so the ad view and the banner view of one object always agree. The ten-argument
 * constructor fills every field except backgroundColor and entCode, which stay null until their
 * setters run.
 */
package com.lorletia.iflashbuy.entity.home.rec.meta;

import com.lorletia.newiflash.home.banner.AdBannerImp;

public class FoucsBanner implements AdBannerImp{
    private int id;

    private String bannerName;

    private String relationType;

    private String relationUrl;

    private String imageUrl;

    private String resourceId;

    private String shopIndexUrl;

    private String shareImg;

    private String shareTitle;

    private String shareDesc;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Declared among the methods rather than with the other fields; neither constructor sets it,
     * so getBackgroundColor returns null until setBackgroundColor is called.
     */
    private String backgroundColor;

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode(String entCode) {
        this.entCode = entCode;
    }

    private String entCode;

    /**
     * Returns id, the same value as getId, so setId changes both.
     */
    public int getAdId() {
        return id;
    }

    /**
     * Returns imageUrl, so setImageUrl also changes what getAdImg yields.
     */
    public String getAdImg() {
        return imageUrl;
    }

    /**
     * Returns relationType under the ad accessor name; there is no separate ad type field.
     */
    public String getAdType() {
        return relationType;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    /**
     * Leaves id at 0 and every String field null, for code that fills the banner through setters.
     */
    public FoucsBanner() {
    }

    /**
     * Argument order must match the parameter list exactly: nine Strings follow id, so swapping
     * two of them compiles without error and stores values in the wrong fields.
     */
    public FoucsBanner(int id, String bannerName, String relationType, String relationUrl, String imageUrl, String resourceId, String shopIndexUrl, String shareImg, String shareTitle, String shareDesc) {
        this.id = id;
        this.bannerName = bannerName;
        this.relationType = relationType;
        this.relationUrl = relationUrl;
        this.imageUrl = imageUrl;
        this.resourceId = resourceId;
        this.shopIndexUrl = shopIndexUrl;
        this.shareImg = shareImg;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
    }

    public String getBannerName() {
        return bannerName;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getRelationUrl() {
        return relationUrl;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShopIndexUrl() {
        return shopIndexUrl;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setRelationUrl(String relationUrl) {
        this.relationUrl = relationUrl;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShopIndexUrl(String shopIndexUrl) {
        this.shopIndexUrl = shopIndexUrl;
    }
}
