/*
 * Describes one entry shown in a topic page section: ids, names, image strings, a price, two int
 * page-type codes, share texts and the store it belongs to. TopicFourthObj keeps lists of these
 * for its sections, and TopicTypeSub trims such a list for display. It implements Serializable so
 * those lists can be serialized along with TopicFourthObj. Every accessor reads or writes one
 * field with no check or conversion.
 */
package com.lorletia.iflashbuy.entity.topic;

import java.io.Serializable;

public class TopicSubInfo implements Serializable {

    /**
     * A numeric page id, while pageRelationId is a String, so the two cannot be compared without
     * parsing.
     */
    private int activityPageId;
    private String activityPageName;
    private String categoryName;
    private String entCode;
    private String firstPageImg;
    /**
     * firstPageType and secondPageType are plain ints with no range check here; both read 0 until
     * set.
     */
    private int firstPageType;
    private String pageRelationId;
    private String pageRelationUrl;
    /**
     * Held as a double, so adding several entries' prices can pick up binary rounding, e.g. 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    private double procuctPrice;
    private String productDesc;
    /**
     * productImages and storeImages are single Strings returned exactly as stored; unlike
     * ShoppingCarItem.getImgURL, nothing here splits them on ';'.
     */
    private String productImages;
    private String productName;
    private int secondPageType;
    /**
     * shareDesc, shareImg and shareTitle are independent and nothing fills one from another, so an
     * unset shareTitle stays null rather than falling back to productName.
     */
    private String shareDesc;
    private String shareImg;
    private String shareTitle;
    private String storeImages;
    private String storeName;


    public int getActivityPageId() {
        return activityPageId;
    }

    public void setActivityPageId( int activityPageId ) {
        this.activityPageId = activityPageId;
    }

    public String getActivityPageName() {
        return activityPageName;
    }

    public void setActivityPageName( String activityPageName ) {
        this.activityPageName = activityPageName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName( String categoryName ) {
        this.categoryName = categoryName;
    }

    public String getEntCode() {
        return entCode;
    }

    public void setEntCode( String entCode ) {
        this.entCode = entCode;
    }

    public String getFirstPageImg() {
        return firstPageImg;
    }

    public void setFirstPageImg( String firstPageImg ) {
        this.firstPageImg = firstPageImg;
    }

    public int getFirstPageType() {
        return firstPageType;
    }

    public void setFirstPageType( int firstPageType ) {
        this.firstPageType = firstPageType;
    }

    public String getPageRelationId() {
        return pageRelationId;
    }

    public void setPageRelationId( String pageRelationId ) {
        this.pageRelationId = pageRelationId;
    }

    public String getPageRelationUrl() {
        return pageRelationUrl;
    }

    public void setPageRelationUrl( String pageRelationUrl ) {
        this.pageRelationUrl = pageRelationUrl;
    }

    public double getProcuctPrice() {
        return procuctPrice;
    }

    public void setProcuctPrice( double procuctPrice ) {
        this.procuctPrice = procuctPrice;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc( String productDesc ) {
        this.productDesc = productDesc;
    }

    public String getProductImages() {
        return productImages;
    }

    public void setProductImages( String productImages ) {
        this.productImages = productImages;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName( String productName ) {
        this.productName = productName;
    }

    public int getSecondPageType() {
        return secondPageType;
    }

    public void setSecondPageType( int secondPageType ) {
        this.secondPageType = secondPageType;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc( String shareDesc ) {
        this.shareDesc = shareDesc;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg( String shareImg ) {
        this.shareImg = shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle( String shareTitle ) {
        this.shareTitle = shareTitle;
    }

    public String getStoreImages() {
        return storeImages;
    }

    public void setStoreImages( String storeImages ) {
        this.storeImages = storeImages;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName( String storeName ) {
        this.storeName = storeName;
    }



}
